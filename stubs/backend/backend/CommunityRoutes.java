/*
 * Part of the backend stand-in (see Backend): community points, kept newest first in the
 * freelancer's "_points"; the leaderboards (freelancers with a role or vehicle, by total_points);
 * the network, kept in "connections" as {"_freelancer": owner id, "freelancer": connected id};
 * and the search for freelancers by e-mail or mobile.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CommunityRoutes {
    static final int PAGE_SIZE = 10;

    private CommunityRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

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

        // GET leaderboards (query role or vehicle_type, page): a page of the board, each with its rank;
        // a page past the end is empty
        backend.route("GET", "/api/v2/leaderboards/", request -> {
            JsonObject me = request.freelancer();
            if (me == null) return Reply.error(401, "Invalid token.");
            List<JsonObject> board = board(state, request);
            int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            JsonArray content = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(board.size(), page * PAGE_SIZE); i++) {
                JsonObject entry = view(state, me, board.get(i));
                entry.addProperty("rank", i + 1);
                content.add(entry);
            }
            return Reply.content(200, content);
        });

        // GET leaderboards/me (query role or vehicle_type): the caller's rank, null when not on the board
        backend.route("GET", "/api/v2/leaderboards/me/", request -> {
            JsonObject me = request.freelancer();
            if (me == null) return Reply.error(401, "Invalid token.");
            int rank = board(state, request).indexOf(me) + 1;
            return Reply.content(200, rank > 0 ? new JsonPrimitive(rank) : JsonNull.INSTANCE);
        });

        // GET freelancers/{id}/network: the caller's connections
        backend.route("GET", "/api/v2/freelancers/\\w+/network/", request -> {
            JsonObject me = request.freelancer();
            if (me == null) return Reply.error(401, "Invalid token.");
            JsonArray content = new JsonArray();
            for (JsonElement item : state.array("connections")) {
                JsonObject connection = item.getAsJsonObject();
                if (connection.get("_freelancer").getAsInt() == id(me)) {
                    JsonObject entry = new JsonObject();
                    entry.add("connection", view(state, me, state.find("freelancers", connection.get("freelancer").getAsInt())));
                    content.add(entry);
                }
            }
            return Reply.counted(content.size(), content);
        });

        // POST freelancers/{id}/network (form freelancer, email, mobile, job): adds the freelancer
        backend.route("POST", "/api/v2/freelancers/\\w+/network/", request -> {
            JsonObject me = request.freelancer();
            if (me == null) return Reply.error(401, "Invalid token.");
            JsonObject other = state.find("freelancers", Integer.parseInt(request.param("freelancer")));
            if (other == null) return Reply.error(404, "Not found.");
            if (other == me) return Reply.error(400, "You can't add yourself to your network.");
            if (connection(state, id(me), id(other)) != null) return Reply.error(400, "Already in your network.");
            JsonObject connection = new JsonObject();
            connection.addProperty("_freelancer", id(me));
            connection.addProperty("freelancer", id(other));
            state.array("connections").add(connection);
            JsonObject content = new JsonObject();
            content.add("freelancer", view(state, me, other));
            return Reply.content(201, content);
        });

        // DELETE freelancers/{id}/network/{freelancer id}: removes that freelancer from the network
        backend.route("DELETE", "/api/v2/freelancers/\\w+/network/(\\d+)/", request -> {
            JsonObject me = request.freelancer();
            if (me == null) return Reply.error(401, "Invalid token.");
            JsonObject connection = connection(state, id(me), request.intGroup(1));
            if (connection == null) return Reply.error(404, "Not found.");
            state.array("connections").remove(connection);
            return new Reply(204, null);
        });

        // POST freelancers/search (JSON {"mobile": [numbers]} of the phone's contacts, or form email or
        // mobile): the other freelancers who match
        backend.route("POST", "/api/v2/freelancers/search/", request -> {
            JsonObject me = request.freelancer();
            if (me == null) return Reply.error(401, "Invalid token.");
            List<String> mobiles = new ArrayList<>();
            String type = request.header("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                for (JsonElement mobile : request.json().getAsJsonObject().getAsJsonArray("mobile")) mobiles.add(mobile(mobile.getAsString()));
            } else if (request.param("mobile") != null) {
                mobiles.add(mobile(request.param("mobile")));
            }
            String email = request.param("email");
            JsonArray content = new JsonArray();
            for (JsonElement item : state.array("freelancers")) {
                JsonObject freelancer = item.getAsJsonObject();
                if (freelancer != me && (mobiles.contains(mobile(freelancer.get("mobile").getAsString()))
                        || freelancer.get("email").getAsString().equalsIgnoreCase(email))) {
                    content.add(view(state, me, freelancer));
                }
            }
            return Reply.content(200, content);
        });
    }

    private static int id(JsonObject freelancer) {
        return freelancer.get("id").getAsInt();
    }

    /** The published freelancers with the query's role (or vehicle_type), most points first. */
    private static List<JsonObject> board(State state, Request request) {
        String role = request.param("role");
        String vehicle = request.param("vehicle_type");
        List<JsonObject> board = new ArrayList<>();
        for (JsonElement item : state.array("freelancers")) {
            JsonObject freelancer = item.getAsJsonObject();
            if (!freelancer.get("published").getAsBoolean() || !freelancer.has(role != null ? "roles" : "vehicles")) continue;
            for (JsonElement kind : freelancer.getAsJsonArray(role != null ? "roles" : "vehicles")) {
                String key = kind.getAsJsonObject().get(role != null ? "type" : "vehicle_type").getAsString();
                if (key.equals(role != null ? role : vehicle)) {
                    board.add(freelancer);
                    break;
                }
            }
        }
        board.sort(Comparator.comparingInt((JsonObject freelancer) -> -freelancer.get("total_points").getAsInt()).thenComparingInt(CommunityRoutes::id));
        return board;
    }

    /** The owner's connection to the other freelancer, or null. */
    private static JsonObject connection(State state, int owner, int other) {
        for (JsonElement item : state.array("connections")) {
            JsonObject connection = item.getAsJsonObject();
            if (connection.get("_freelancer").getAsInt() == owner && connection.get("freelancer").getAsInt() == other) return connection;
        }
        return null;
    }

    /** A freelancer as the caller is sent them: is_connection says whether they are in the caller's network. */
    private static JsonObject view(State state, JsonObject me, JsonObject freelancer) {
        JsonObject view = State.visible(freelancer).getAsJsonObject();
        view.addProperty("is_connection", connection(state, id(me), id(freelancer)) != null);
        return view;
    }

    /** A UK mobile number in one form: digits only, starting with 0 ("+44 7700 900123" -> "07700900123"). */
    private static String mobile(String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.startsWith("44")) digits = digits.substring(2);
        return digits.startsWith("0") ? digits : "0" + digits;
    }
}
