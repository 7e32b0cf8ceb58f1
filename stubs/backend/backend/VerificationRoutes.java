/*
 * Part of the backend stand-in (see Backend): getting an unpublished worker verified: uploading
 * documents (into the freelancer's "_documents", taken off signup_status.missing_documents) and
 * booking an induction session (kept in "induction_sessions", the booked freelancers' ids in
 * "_freelancers"; the booked start goes to signup_status.interview_scheduled).
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class VerificationRoutes {
    private VerificationRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // POST documents (multipart: file, file2 for the back, type, subtype, expiry, sort_code,
        // account_number): the document waits for review (is_valid null) and replaces an earlier
        // one of its type
        backend.route("POST", "/api/v2/documents/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            String type = request.parts.get("type");
            JsonObject possible = null;
            for (JsonElement item : freelancer.getAsJsonArray("possible_documents")) {
                if (item.getAsJsonObject().get("type").getAsString().equals(type)) possible = item.getAsJsonObject();
            }
            if (possible == null) return Reply.error(400, "Unknown document type.");
            if (!request.parts.containsKey("file")) return Reply.error(400, "No file was submitted.");
            JsonObject document = new JsonObject();
            document.addProperty("type", type);
            document.addProperty("subtype", request.parts.getOrDefault("subtype", ""));
            document.addProperty("label", possible.get("label").getAsString());
            document.add("expiry", orNull(request.parts.get("expiry")));
            document.addProperty("expires_soon", false);
            document.add("is_valid", JsonNull.INSTANCE);
            document.add("rejection_reason", JsonNull.INSTANCE);
            document.add("sort_code", orNull(request.parts.get("sort_code")));
            document.add("account_number", orNull(request.parts.get("account_number")));
            document.addProperty("_files", request.parts.containsKey("file2") ? 2 : 1);
            JsonArray documents = freelancer.getAsJsonArray("_documents");
            removeType(documents, type);
            documents.add(document);
            if (freelancer.get("signup_status").isJsonObject()) {
                removeType(freelancer.getAsJsonObject("signup_status").getAsJsonArray("missing_documents"), type);
            }
            return Reply.content(201, State.visible(document));
        });

        // GET induction-sessions: the sessions a worker can book
        backend.route("GET", "/api/v1/induction-sessions/", request -> {
            if (request.freelancer() == null) return Reply.error(401, "Invalid token.");
            return Reply.content(200, State.visible(state.array("induction_sessions")));
        });

        // POST induction-sessions/{id}/interviews: books the session, giving back a place booked
        // before on another one
        backend.route("POST", "/api/v1/induction-sessions/(\\d+)/interviews/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject session = state.find("induction_sessions", request.intGroup(1));
            if (session == null) return Reply.error(404, "Not found.");
            JsonElement id = freelancer.get("id");
            if (!session.getAsJsonArray("_freelancers").contains(id) && session.get("total_slots_left").getAsInt() == 0) {
                return Reply.error(400, "This session is full.");
            }
            for (JsonElement item : state.array("induction_sessions")) {
                JsonObject booked = item.getAsJsonObject();
                if (booked.getAsJsonArray("_freelancers").remove(id)) {
                    booked.addProperty("total_slots_left", booked.get("total_slots_left").getAsInt() + 1);
                }
            }
            session.getAsJsonArray("_freelancers").add(id);
            session.addProperty("total_slots_left", session.get("total_slots_left").getAsInt() - 1);
            if (freelancer.get("signup_status").isJsonObject()) {
                freelancer.getAsJsonObject("signup_status").add("interview_scheduled", session.get("start"));
            }
            JsonArray content = new JsonArray();
            content.add(State.visible(session));
            return Reply.content(201, content);
        });
    }

    private static JsonElement orNull(String value) {
        return value == null || value.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(value);
    }

    /** Removes the objects with this "type" from the array. */
    private static void removeType(JsonArray array, String type) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsJsonObject().get("type").getAsString().equals(type)) array.remove(i);
        }
    }
}
