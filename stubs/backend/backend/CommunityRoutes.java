/*
 * Part of the backend stand-in (see Backend): community points, kept newest first in the
 * freelancer's "_points".
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(Backend backend) {
        // GET freelancers/{id}/points (query after: only newer entries; "" for all)
        backend.route("GET", "/api/v2/freelancers/\\w+/points/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            String after = request.param("after");
            JsonArray content = new JsonArray();
            for (JsonElement item : freelancer.getAsJsonArray("_points")) {
                JsonObject entry = item.getAsJsonObject();
                if (after == null || after.isEmpty()
                        || JobsRoutes.time(entry.get("created").getAsString()).isAfter(JobsRoutes.time(after))) {
                    content.add(State.visible(entry));
                }
            }
            return Reply.content(200, content);
        });
    }
}
