/*
 * Part of the backend stand-in (see Backend): sign-up. Also stands in for postcodes.io, the
 * outside service that checks a UK post code (GET postcodes/{postcode}/): it answers from the
 * post code's form alone.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Pattern;

final class SignupRoutes {
    /** The form of a UK post code, e.g. "E1 6AN" or "SW1A 1AA". */
    private static final Pattern POSTCODE = Pattern.compile("(?i)[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}");
    private static final String[] REQUIRED = {"service", "email", "password", "first_name", "last_name", "postcode"};

    private SignupRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // OPTIONS freelancers: the choices the sign-up offers, such as the referral sources
        backend.route("OPTIONS", "/api/v2/freelancers/", request -> {
            JsonObject referralSource = new JsonObject();
            referralSource.add("choices", state.data.get("referral_sources"));
            JsonObject post = new JsonObject();
            post.add("referral_source", referralSource);
            JsonObject payload = new JsonObject();
            payload.add("POST", post);
            JsonObject content = new JsonObject();
            content.add("payload", payload);
            return Reply.content(200, content);
        });

        // POST user/valid-email (form email): 200 when no one has it yet
        backend.route("POST", "/api/v2/user/valid-email/", request -> {
            if (CoreRoutes.byEmail(state, request.param("email")) != null) return Reply.error(400, "This email is already registered.");
            JsonObject content = new JsonObject();
            content.addProperty("email", request.param("email"));
            return Reply.content(200, content);
        });

        // POST freelancers (the sign-up form): a new, unpublished freelancer of the agency, starting
        // as its "_new_worker" says, with the required documents and the profile fields the form
        // left empty still to give
        backend.route("POST", "/api/v2/freelancers/", request -> {
            JsonObject errors = new JsonObject();
            for (String field : REQUIRED) {
                String value = request.param(field);
                if (value == null || value.isEmpty()) errors.add(field, message("This field is required."));
            }
            if (CoreRoutes.byEmail(state, request.param("email")) != null) errors.add("email", message("A user with that email already exists."));
            if (errors.size() > 0) return new Reply(400, errors);

            JsonObject freelancer = new JsonObject();
            freelancer.addProperty("id", state.nextId("freelancers"));
            for (String field : new String[]{"email", "first_name", "last_name", "postcode", "referral_source", "referral_code", "phone_type"}) {
                freelancer.addProperty(field, request.param(field));
            }
            freelancer.addProperty("_password", request.param("password"));
            freelancer.addProperty("full_name", request.param("first_name") + " " + request.param("last_name"));
            freelancer.addProperty("service_key", request.param("service"));
            JsonArray roles = new JsonArray();
            JsonObject role = new JsonObject();
            role.addProperty("type", request.param("role"));
            roles.add(role);
            freelancer.add("roles", roles);
            freelancer.addProperty("years_experience", Integer.parseInt(request.param("experience")) / 12);
            freelancer.addProperty("published", false);
            freelancer.addProperty("is_evicted", false);
            freelancer.addProperty("total_points", 0);
            freelancer.addProperty("completed_jobs", 0);
            JsonObject agency = state.array("agencies").get(0).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : agency.getAsJsonObject("_new_worker").deepCopy().entrySet()) freelancer.add(entry.getKey(), entry.getValue());
            freelancer.getAsJsonArray("agencies").get(0).getAsJsonObject().add("agency", agency);
            JsonArray missing = new JsonArray();
            for (JsonElement document : freelancer.getAsJsonArray("possible_documents")) {
                if (document.getAsJsonObject().get("required").getAsBoolean()) missing.add(document);
            }
            freelancer.getAsJsonObject("signup_status").add("missing_documents", missing);
            AccountRoutes.filledIn(freelancer, request.params.keySet());
            freelancer.add("_settings", new JsonObject());
            freelancer.add("_documents", new JsonArray());
            freelancer.add("_points", new JsonArray());
            freelancer.add("_leads", new JsonArray());
            state.array("freelancers").add(freelancer);
            return Reply.content(201, State.visible(freelancer));
        });

        // postcodes.io's GET postcodes/{postcode}/
        backend.route("GET", "/postcodes/([^/]+)/", request -> {
            String postcode = request.group(1);
            JsonObject body = new JsonObject();
            // Any post code of the right form passes, so one that does not exist gets 200 here,
            // where postcodes.io answers 404 with "Postcode not found".
            if (!POSTCODE.matcher(postcode).matches()) {
                body.addProperty("status", 404);
                body.addProperty("error", "Invalid postcode");
                return new Reply(404, body);
            }
            // The result holds only the post code as sent, upper-cased with its spacing unchanged,
            // while postcodes.io's result also carries the place's details, such as its
            // coordinates and district, and writes the code with its standard space.
            JsonObject result = new JsonObject();
            result.addProperty("postcode", postcode.toUpperCase());
            body.addProperty("status", 200);
            body.add("result", result);
            return new Reply(200, body);
        });
    }

    private static JsonArray message(String text) {
        JsonArray messages = new JsonArray();
        messages.add(text);
        return messages;
    }
}
