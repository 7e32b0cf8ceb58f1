/*
 * Stand-in for Portify's sign-up site (the rewards partner the Community tab links to), served by
 * the backend stand-in: GET signups/zalvovia?email=&phone= links a Portify account to that e-mail
 * and phone. The app is pointed at it by its portify_url setting. Sign-ups are kept in
 * "portify_signups".
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PortifyRoutes {
    private PortifyRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // GET signups/zalvovia (query email, phone): 200 for a new sign-up, 400 for a missing or
        // malformed e-mail or phone or one already signed up
        backend.route("GET", "/signups/zalvovia", request -> {
            String email = request.param("email");
            String phone = request.param("phone");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || phone == null || !phone.matches("\\+?[0-9 ]{10,}")) {
                return Reply.error(400, "A valid email and phone are required.");
            }
            for (JsonElement item : state.array("portify_signups")) {
                if (item.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return Reply.error(400, "Already signed up.");
            }
            JsonObject signup = new JsonObject();
            signup.addProperty("email", email);
            signup.addProperty("phone", phone);
            state.array("portify_signups").add(signup);
            return new Reply(200, signup);
        });
    }
}
