/*
 * Part of the backend stand-in (see Backend): the freelancer's account: settings (vacation mode)
 * and uploaded documents, kept in the freelancer's "_settings" and "_documents".
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonObject;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Backend backend) {
        // GET freelancers/{id}/settings
        backend.route("GET", "/api/v2/freelancers/\\w+/settings/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            return Reply.content(200, State.visible(freelancer.get("_settings")));
        });

        // GET documents: the documents the freelancer uploaded
        backend.route("GET", "/api/v2/documents/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            return Reply.content(200, State.visible(freelancer.get("_documents")));
        });
    }
}
