/*
 * Part of the backend stand-in (see Backend): the freelancer's account: the checks on the profile's
 * fields (for PATCH freelancers/{id} in CoreRoutes), settings (vacation mode) in the freelancer's
 * "_settings", uploaded documents in "_documents" and vehicles in "vehicles" (named from the
 * data's "vehicle_types").
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.Set;

final class AccountRoutes {
    /** The profile's fields that have a fixed set of values. */
    private static final Map<String, Set<String>> CHOICES = Map.of(
            "gender", Set.of("M", "F", "U"),
            "travel_distance", Set.of("3", "5", "6"),
            "current_occupation", Set.of("FT", "PT", "ST", "UE"),
            "type_of_job_wanted", Set.of("FT", "PT", "CS"),
            "paye_statement", Set.of("FJ", "OJ", "AJ"));

    private AccountRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;
        // GET freelancers/{id}/settings
        backend.route("GET", "/api/v2/freelancers/\\w+/settings/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            return Reply.content(200, State.visible(freelancer.get("_settings")));
        });

        // PUT freelancers/{id}/settings (form invitation_muted_until yyyy-MM-dd, invitation_muted_reason;
        // "" clears them)
        backend.route("PUT", "/api/v2/freelancers/\\w+/settings/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject settings = freelancer.getAsJsonObject("_settings");
            String until = request.param("invitation_muted_until");
            String reason = request.param("invitation_muted_reason");
            if (until != null && !until.isEmpty()) {
                try {
                    LocalDate.parse(until);
                } catch (DateTimeParseException e) {
                    return Reply.error(400, "invitation_muted_until: Date has wrong format. Use YYYY-MM-DD.");
                }
            }
            if (until != null) settings.addProperty("invitation_muted_until", until.isEmpty() ? null : until);
            if (reason != null) settings.addProperty("invitation_muted_reason", reason.isEmpty() ? null : reason);
            return Reply.content(200, State.visible(settings));
        });

        // GET documents: the documents the freelancer uploaded
        backend.route("GET", "/api/v2/documents/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            return Reply.content(200, State.visible(freelancer.get("_documents")));
        });

        // GET freelancers/{id}/vehicles
        backend.route("GET", "/api/v2/freelancers/\\w+/vehicles/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            return Reply.content(200, State.visible(freelancer.get("vehicles")));
        });

        // POST freelancers/{id}/vehicles (form vehicle_type, delivery_box, own_vehicle)
        backend.route("POST", "/api/v2/freelancers/\\w+/vehicles/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject types = state.data.getAsJsonObject("vehicle_types");
            String type = request.param("vehicle_type");
            if (type == null || !types.has(type)) return Reply.error(400, "vehicle_type: \"" + type + "\" is not a valid choice.");
            JsonArray vehicles = freelancer.getAsJsonArray("vehicles");
            int id = 0;
            for (JsonElement item : vehicles) id = Math.max(id, item.getAsJsonObject().get("id").getAsInt());
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("id", id + 1);
            vehicle.addProperty("own_vehicle", Boolean.parseBoolean(request.param("own_vehicle")));
            vehicle.addProperty("delivery_box", Integer.parseInt(request.param("delivery_box")));
            vehicle.addProperty("vehicle_type", Integer.parseInt(type));
            vehicle.addProperty("vehicle_type_name", types.get(type).getAsString());
            vehicles.add(vehicle);
            return Reply.content(201, State.visible(vehicle));
        });

        // DELETE freelancers/{id}/vehicles/{vehicleId}: 204 with no body (the app reads it as a String)
        backend.route("DELETE", "/api/v2/freelancers/\\w+/vehicles/(\\d+)/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonArray vehicles = freelancer.getAsJsonArray("vehicles");
            for (int i = 0; i < vehicles.size(); i++) {
                if (vehicles.get(i).getAsJsonObject().get("id").getAsInt() == request.intGroup(1)) {
                    vehicles.remove(i);
                    return new Reply(204, null);
                }
            }
            return Reply.error(404, "Not found.");
        });
    }

    /** The message of the first invalid profile field of a PATCH freelancers/{id}, or null. */
    static String invalid(Request request) {
        String mobile = request.param("mobile");
        if (mobile != null && !mobile.replace(" ", "").matches("(\\+44|0)7\\d{9}")) {
            return "mobile: Enter a valid UK mobile number.";
        }
        String postcode = request.param("postcode");
        if (postcode != null && !postcode.trim().toUpperCase().matches("[A-Z]{1,2}\\d[A-Z\\d]? ?\\d[A-Z]{2}")) {
            return "postcode: This postcode doesn't seem to be a valid UK postcode.";
        }
        String nin = request.param("national_insurance_no");
        if (nin != null && !nin.replace(" ", "").toUpperCase().matches("[A-Z]{2}\\d{6}[A-D]")) {
            return "national_insurance_no: " + nin + " is not a valid UK National Insurance number.";
        }
        String birthDate = request.param("birth_date");
        if (birthDate != null) {
            try {
                LocalDate.parse(birthDate);
            } catch (DateTimeParseException e) {
                return "birth_date: Date has wrong format. Use YYYY-MM-DD.";
            }
        }
        for (Map.Entry<String, Set<String>> choice : CHOICES.entrySet()) {
            String value = request.param(choice.getKey());
            if (value != null && !choice.getValue().contains(value)) {
                return choice.getKey() + ": \"" + value + "\" is not a valid choice.";
            }
        }
        return null;
    }

    /** The fields a PATCH filled in leave signup_status.missing_profile_fields. */
    static void filledIn(JsonObject freelancer, Set<String> fields) {
        JsonElement status = freelancer.get("signup_status");
        if (status == null || !status.isJsonObject() || !status.getAsJsonObject().has("missing_profile_fields")) return;
        for (String field : fields) status.getAsJsonObject().getAsJsonArray("missing_profile_fields").remove(new JsonPrimitive(field));
    }
}
