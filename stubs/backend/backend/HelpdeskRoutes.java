/*
 * Stand-in for the helpdesk (the outside FAQ server at https://helpdesk.example), served by the
 * backend stand-in under /helpdesk/: the app is pointed there by its helpdesk_url setting. It
 * answers from the topics and articles in the data's "helpdesk"; an article's "_topic" is the id
 * of its topic. Calls need Basic auth.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.function.Predicate;

final class HelpdeskRoutes {
    private HelpdeskRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;
        // GET topics
        backend.route("GET", "/helpdesk/api/v2/topics", request -> {
            if (!basicAuth(request)) return Reply.error(401, "Unauthorized");
            return entries(helpdesk(state).getAsJsonArray("topics"), topic -> true);
        });

        // GET topics/{id}/articles
        backend.route("GET", "/helpdesk/api/v2/topics/(\\d+)/articles", request -> {
            if (!basicAuth(request)) return Reply.error(401, "Unauthorized");
            int topic = request.intGroup(1);
            boolean found = false;
            for (JsonElement item : helpdesk(state).getAsJsonArray("topics")) found |= item.getAsJsonObject().get("id").getAsInt() == topic;
            if (!found) return Reply.error(404, "Not found");
            return entries(helpdesk(state).getAsJsonArray("articles"), article -> article.get("_topic").getAsInt() == topic);
        });

        // GET articles/search (query text): the articles whose subject or body holds the text, any case
        backend.route("GET", "/helpdesk/api/v2/articles/search", request -> {
            if (!basicAuth(request)) return Reply.error(401, "Unauthorized");
            String text = request.param("text") == null ? "" : request.param("text").toLowerCase(Locale.ROOT);
            return entries(helpdesk(state).getAsJsonArray("articles"), article ->
                    (article.get("subject").getAsString() + " " + article.get("body").getAsString()).toLowerCase(Locale.ROOT).contains(text));
        });
    }

    private static JsonObject helpdesk(State state) {
        return state.data.getAsJsonObject("helpdesk");
    }

    private static boolean basicAuth(Request request) {
        String auth = request.header("Authorization");
        return auth != null && auth.startsWith("Basic ");
    }

    /** {"_embedded": {"entries": [...]}, "total_entries": n} of the items that match. */
    private static Reply entries(JsonArray items, Predicate<JsonObject> match) {
        JsonArray entries = new JsonArray();
        for (JsonElement item : items) {
            if (match.test(item.getAsJsonObject())) entries.add(State.visible(item));
        }
        JsonObject embedded = new JsonObject();
        embedded.add("entries", entries);
        JsonObject body = new JsonObject();
        body.add("_embedded", embedded);
        body.addProperty("total_entries", entries.size());
        return new Reply(200, body);
    }
}
