/*
 * Part of the backend stand-in (see Backend): account access: the user looked up by e-mail or by
 * the token of a set-password link, the password reset (the link e-mailed is the freelancer's
 * "_reset_token") and its confirmation, the devices registered for push notifications (kept in the
 * freelancer's "_devices") and the chat access token.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // GET user (query email or token): the user, whether they have a password, and their agency
        backend.route("GET", "/api/v2/user/", request -> {
            JsonObject freelancer = request.param("token") != null ? byResetToken(state, request.param("token"))
                    : CoreRoutes.byEmail(state, request.param("email"));
            if (freelancer == null) return Reply.error(404, "Not found.");
            int agency = freelancer.getAsJsonArray("agencies").get(0).getAsJsonObject().getAsJsonObject("agency").get("id").getAsInt();
            JsonObject content = new JsonObject();
            content.add("email", freelancer.get("email"));
            content.addProperty("has_password", freelancer.has("_password"));
            content.add("agency", State.visible(state.find("agencies", agency)));
            return Reply.content(200, content);
        });

        // POST user/reset-password (form email): e-mails a new set-password link
        backend.route("POST", "/api/v2/user/reset-password/", request -> {
            JsonObject freelancer = CoreRoutes.byEmail(state, request.param("email"));
            if (freelancer == null) return Reply.error(400, "No account with this e-mail.");
            freelancer.addProperty("_reset_token", "reset-" + freelancer.get("id") + "-" + UUID.randomUUID());
            JsonObject content = new JsonObject();
            content.addProperty("detail", "Password reset e-mail has been sent.");
            return Reply.content(200, content);
        });

        // POST user/reset-password/confirm (form email, new_password, token): the link's token sets
        // the password, and the freelancer is logged in
        backend.route("POST", "/api/v2/user/reset-password/confirm/", request -> {
            JsonObject freelancer = CoreRoutes.byEmail(state, request.param("email"));
            if (freelancer == null || !freelancer.has("_reset_token")
                    || !freelancer.get("_reset_token").getAsString().equals(request.param("token"))) {
                return Reply.error(400, "Invalid token.");
            }
            freelancer.remove("_reset_token");
            freelancer.addProperty("_password", request.param("new_password"));
            JsonObject content = new JsonObject();
            content.addProperty("token", state.newToken(freelancer.get("id").getAsInt()));
            return Reply.content(200, content);
        });

        // POST freelancers/{id}/devices (form name, application_id, registration_id, device_id):
        // registers this device's push token, in place of an earlier registration of the same device
        backend.route("POST", "/api/v2/freelancers/(\\w+)/devices/", request -> {
            JsonObject freelancer = owner(request);
            if (freelancer == null) return refusal(request);
            JsonArray devices = devices(freelancer);
            devices.remove(find(devices, "device_id", request.param("device_id")));
            JsonObject device = new JsonObject();
            int id = 0;
            for (JsonElement item : state.array("freelancers")) {
                for (JsonElement other : devices(item.getAsJsonObject())) id = Math.max(id, other.getAsJsonObject().get("id").getAsInt());
            }
            device.addProperty("id", id + 1);
            for (String field : new String[] {"name", "application_id", "registration_id", "device_id"}) {
                device.addProperty(field, request.param(field));
            }
            device.addProperty("active", true);
            devices.add(device);
            return Reply.content(200, device);
        });

        // GET freelancers/{id}/devices: the devices registered for push notifications
        backend.route("GET", "/api/v2/freelancers/(\\w+)/devices/", request -> {
            JsonObject freelancer = owner(request);
            return freelancer == null ? refusal(request) : Reply.content(200, devices(freelancer));
        });

        // DELETE freelancers/{id}/devices/{deviceId}: the device no longer gets push notifications
        backend.route("DELETE", "/api/v2/freelancers/(\\w+)/devices/(\\d+)/", request -> {
            JsonObject freelancer = owner(request);
            if (freelancer == null) return refusal(request);
            JsonElement device = find(devices(freelancer), "id", request.group(2));
            if (device == null) return Reply.error(404, "Not found.");
            devices(freelancer).remove(device);
            return new Reply(204, null);
        });

        // GET messages/token: a chat access token (a JWT whose grants name the chat identity, "f_<id>")
        backend.route("GET", "/api/v2/messages/token/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
            String grants = "{\"grants\":{\"identity\":\"f_" + freelancer.get("id") + "\"}}";
            return Reply.content(200, new JsonPrimitive(base64.encodeToString("{\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + base64.encodeToString(grants.getBytes(StandardCharsets.UTF_8)) + "." + UUID.randomUUID()));
        });
    }

    /** The freelancer of the Authorization header when the path's id is theirs or "me", or null. */
    private static JsonObject owner(Request request) {
        JsonObject freelancer = request.freelancer();
        String id = request.group(1);
        return freelancer != null && (id.equals("me") || id.equals(freelancer.get("id").getAsString())) ? freelancer : null;
    }

    /** 401 without a valid token, 404 for another freelancer's id. */
    private static Reply refusal(Request request) {
        return request.freelancer() == null ? Reply.error(401, "Invalid token.") : Reply.error(404, "Not found.");
    }

    private static JsonArray devices(JsonObject freelancer) {
        if (!freelancer.has("_devices")) freelancer.add("_devices", new JsonArray());
        return freelancer.getAsJsonArray("_devices");
    }

    /** The item of the array whose field has this value (compared as text), or null. */
    private static JsonElement find(JsonArray array, String field, String value) {
        for (JsonElement item : array) {
            if (item.getAsJsonObject().has(field) && item.getAsJsonObject().get(field).getAsString().equals(value)) return item;
        }
        return null;
    }

    /** The freelancer whose set-password link carries this token, or null. */
    private static JsonObject byResetToken(State state, String token) {
        for (JsonElement item : state.array("freelancers")) {
            JsonObject freelancer = item.getAsJsonObject();
            if (freelancer.has("_reset_token") && freelancer.get("_reset_token").getAsString().equals(token)) return freelancer;
        }
        return null;
    }
}
