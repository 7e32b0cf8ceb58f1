/*
 * Part of the backend stand-in (see Backend): the app's configuration, log-in and the logged-in
 * freelancer.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.module.ModuleDescriptor.Version;
import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CoreRoutes {
    private static final Pattern VERSION = Pattern.compile("/([0-9.]+) ");

    private CoreRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;
        // GET config: the switches for chat, the "for you" links, and "outdated" when the version in
        // the app's User-Agent ("<name>/<version> (...)") is below the lowest supported, "_min_version"
        backend.route("GET", "/api/v2/config/", request -> {
            JsonObject config = State.visible(state.data.get("config")).getAsJsonObject();
            Matcher version = VERSION.matcher(String.valueOf(request.header("User-Agent")));
            config.addProperty("outdated", version.find() && Version.parse(version.group(1))
                    .compareTo(Version.parse(state.data.getAsJsonObject("config").get("_min_version").getAsString())) < 0);
            return Reply.content(200, config);
        });

        // GET an image beside data.json (one the data names "@base/<name>")
        backend.route("GET", "/([\\w-]+\\.png)", request -> Reply.file(request.group(1)));

        // POST user/login (form username, password): a new token for the freelancer
        backend.route("POST", "/api/v2/user/login/", request -> {
            JsonObject freelancer = byEmail(state, request.param("username"));
            if (freelancer == null || !freelancer.has("_password")
                    || !freelancer.get("_password").getAsString().equals(request.param("password"))) {
                return Reply.error(400, "Unable to log in with provided credentials.");
            }
            JsonObject content = new JsonObject();
            content.addProperty("token", state.newToken(freelancer.get("id").getAsInt()));
            content.addProperty("user_type", "freelancer");
            return Reply.content(200, content);
        });

        // GET freelancers/me: the logged-in freelancer
        backend.route("GET", "/api/v2/freelancers/me/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            freelancer.addProperty("completed_jobs", JobsRoutes.completedJobs(state, freelancer));
            return Reply.content(200, State.visible(freelancer));
        });

        // PATCH freelancers/{id} (form fields, e.g. passed_presentation, mobile, postcode): each
        // field sent replaces the freelancer's own, kept as a boolean or number where it is one;
        // the profile's fields are checked first (see AccountRoutes)
        backend.route("PATCH", "/api/v2/freelancers/(\\d+)/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            if (freelancer.get("id").getAsInt() != request.intGroup(1)) return Reply.error(403, "You do not have permission to perform this action.");
            String invalid = AccountRoutes.invalid(request);
            if (invalid != null) return Reply.error(400, invalid);
            for (Map.Entry<String, String> field : request.params.entrySet()) {
                if (field.getKey().startsWith("_")) continue;
                String value = field.getValue();
                JsonElement old = freelancer.get(field.getKey());
                if (value.equals("true") || value.equals("false")) {
                    freelancer.addProperty(field.getKey(), Boolean.parseBoolean(value));
                } else if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                    freelancer.addProperty(field.getKey(), new BigDecimal(value));
                } else {
                    freelancer.addProperty(field.getKey(), value);
                }
            }
            AccountRoutes.filledIn(freelancer, request.params.keySet());
            return Reply.content(200, State.visible(freelancer));
        });
    }

    /** The freelancer with this e-mail, ignoring case, or null. */
    static JsonObject byEmail(State state, String email) {
        for (JsonElement item : state.array("freelancers")) {
            JsonObject freelancer = item.getAsJsonObject();
            if (email != null && freelancer.get("email").getAsString().equalsIgnoreCase(email)) return freelancer;
        }
        return null;
    }
}
