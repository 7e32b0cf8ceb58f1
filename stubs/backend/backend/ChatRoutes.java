/*
 * Part of the backend stand-in (see Backend): chat conversations, kept in "conversations" with
 * the owner's freelancer id in "_freelancer" and the number of unread messages in "_unread".
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ChatRoutes {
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
    }
}
