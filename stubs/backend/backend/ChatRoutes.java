/*
 * Part of the backend stand-in (see Backend): chat conversations, kept in "conversations" with
 * the owner's freelancer id in "_freelancer" and the number of unread messages in "_unread".
 * A conversation holds one of agency_detail, client_detail (with "client") or freelancer_detail,
 * and its chat channel; the messages themselves live in the chat stand-in (com.twilio.chat).
 * Recipients are the worker's agencies, the clients the worker is booked with and the worker's
 * connections ("connections": {"_freelancer": owner id, "freelancer": connected freelancer id}).
 * The chat token (GET messages/token) is LoginRoutes'.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.UUID;

final class ChatRoutes {
    private static final Set<String> TYPES = Set.of("agency", "client", "freelancer");

    private ChatRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // GET messages/counters: conversations and unread messages
        backend.route("GET", "/api/v2/messages/counters/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            int conversations = 0;
            int unreadConversations = 0;
            int unreadMessages = 0;
            for (JsonElement item : state.array("conversations")) {
                JsonObject conversation = item.getAsJsonObject();
                if (!conversation.get("_freelancer").equals(freelancer.get("id"))) continue;
                conversations++;
                int unread = conversation.get("_unread").getAsInt();
                if (unread > 0) unreadConversations++;
                unreadMessages += unread;
            }
            JsonObject content = new JsonObject();
            content.addProperty("total_conversations", conversations);
            content.addProperty("total_unread_conversations", unreadConversations);
            content.addProperty("total_unread_messages", unreadMessages);
            return Reply.content(200, content);
        });

        // GET messages?type=agency|client|freelancer: the worker's conversations of that type
        backend.route("GET", "/api/v2/messages/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            String type = request.param("type");
            if (!TYPES.contains(type)) return Reply.error(400, "Unknown type.");
            JsonArray content = new JsonArray();
            for (JsonElement item : state.array("conversations")) {
                JsonObject conversation = item.getAsJsonObject();
                if (conversation.get("_freelancer").equals(freelancer.get("id")) && conversation.has(type + "_detail")) {
                    content.add(State.visible(conversation));
                }
            }
            return Reply.content(200, content);
        });

        // GET messages/{id}: one of the worker's conversations; the worker has now read it
        backend.route("GET", "/api/v2/messages/(\\d+)/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject conversation = state.find("conversations", request.intGroup(1));
            if (conversation == null || !conversation.get("_freelancer").equals(freelancer.get("id"))) {
                return Reply.error(404, "Not found.");
            }
            conversation.addProperty("_unread", 0);
            conversation.addProperty("is_unread", false);
            return Reply.content(200, State.visible(conversation));
        });

        // POST messages (form: one of client, agency, freelancer): the worker's conversation with
        // that recipient, created with a new chat channel unless it exists
        backend.route("POST", "/api/v2/messages/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            String type = null;
            for (String name : TYPES) {
                if (request.param(name) != null) type = name;
            }
            if (type == null) return Reply.error(400, "A client, agency or freelancer is required.");
            int id = Integer.parseInt(request.param(type));
            JsonObject detail = detail(state, type, id);
            if (detail == null) return Reply.error(404, "Recipient not found.");
            for (JsonElement item : state.array("conversations")) {
                JsonObject conversation = item.getAsJsonObject();
                if (conversation.get("_freelancer").equals(freelancer.get("id")) && conversation.has(type + "_detail")
                        && conversation.getAsJsonObject(type + "_detail").get("id").getAsInt() == id) {
                    return Reply.content(200, State.visible(conversation));
                }
            }
            String now = State.hoursFromNow(0);
            JsonObject channel = new JsonObject();
            channel.addProperty("channel", "CH" + UUID.randomUUID().toString().replace("-", ""));
            JsonObject conversation = new JsonObject();
            conversation.addProperty("id", state.nextId("conversations"));
            conversation.add("_freelancer", freelancer.get("id"));
            conversation.addProperty("_unread", 0);
            conversation.add(type + "_detail", detail);
            if (type.equals("client")) conversation.addProperty("client", id);
            conversation.add("last_message", null);
            conversation.add("last_message_timestamp", null);
            conversation.add("latest_job", null);
            conversation.addProperty("is_unread", false);
            conversation.add("messaging_channel", channel);
            conversation.addProperty("created", now);
            conversation.addProperty("updated", now);
            state.array("conversations").add(conversation);
            return Reply.content(201, State.visible(conversation));
        });

        // GET messages/recipients?type=agency|client|freelancer: who the worker can write to
        backend.route("GET", "/api/v2/messages/recipients/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            String type = request.param("type");
            if (!TYPES.contains(type)) return Reply.error(400, "Unknown type.");
            JsonArray content = new JsonArray();
            if (type.equals("agency")) {
                for (JsonElement item : freelancer.getAsJsonArray("agencies")) {
                    int id = item.getAsJsonObject().getAsJsonObject("agency").get("id").getAsInt();
                    content.add(recipient(type, detail(state, type, id), null));
                }
            } else if (type.equals("client")) {
                for (JsonElement item : state.array("clients")) {
                    JsonObject client = item.getAsJsonObject();
                    String latestJob = latestBooking(state, freelancer, client.get("id").getAsInt());
                    if (latestJob != null) content.add(recipient(type, detail(state, type, client.get("id").getAsInt()), latestJob));
                }
            } else {
                for (JsonElement item : state.array("connections")) {
                    JsonObject connection = item.getAsJsonObject();
                    if (!connection.get("_freelancer").equals(freelancer.get("id"))) continue;
                    JsonObject detail = detail(state, type, connection.get("freelancer").getAsInt());
                    if (detail != null) content.add(recipient(type, detail, null));
                }
            }
            return Reply.content(200, content);
        });
    }

    /** What a conversation shows of an agency, client or freelancer, or null if there is none. */
    private static JsonObject detail(State state, String type, int id) {
        JsonObject found = state.find(type.equals("agency") ? "agencies" : type + "s", id);
        if (found == null) return null;
        JsonObject detail = State.visible(found).getAsJsonObject();
        if (!type.equals("freelancer")) return detail;
        JsonObject person = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "full_name", "photo_thumbnail_medium"}) {
            person.add(key, detail.get(key));
        }
        return person;
    }

    private static JsonObject recipient(String type, JsonObject detail, String latestJob) {
        JsonObject recipient = new JsonObject();
        recipient.add(type + "_detail", detail);
        recipient.addProperty("latest_job", latestJob);
        return recipient;
    }

    /** The start of the latest job the worker is booked on with this client, or null. */
    private static String latestBooking(State state, JsonObject freelancer, int clientId) {
        String latest = null;
        for (JsonElement item : state.array("jobs")) {
            JsonObject job = item.getAsJsonObject();
            if (!JobsRoutes.BOOKED.contains(JobsRoutes.status(job, freelancer)) || job.getAsJsonObject("client_full").get("id").getAsInt() != clientId) continue;
            String start = job.get("start_datetime").getAsString();
            if (latest == null || JobsRoutes.time(start).isAfter(JobsRoutes.time(latest))) latest = start;
        }
        return latest;
    }
}
