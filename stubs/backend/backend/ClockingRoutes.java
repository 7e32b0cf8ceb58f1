/*
 * Part of the backend stand-in (see Backend): clocking. The next shift is the worker's confirmed
 * job nearest in time that is not clocked out; the worker's clock-ins (on my way DC, clock-in CI,
 * clock-out CO) are kept in the job's "_clockings" by freelancer id and the reported positions in
 * the freelancer's "_positions". The windows of the next shift are set from the job's start and end.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;

final class ClockingRoutes {
    /** How far from the job's place a clock-in may be made without force, in metres. */
    static final double NEAR_METRES = 500;
    /** The travel speed the ETA assumes, in km/h. */
    static final double SPEED_KMH = 20;
    private static final Set<String> CATEGORIES = Set.of("DC", "CI", "CO");

    private ClockingRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // GET freelancers/{id}/nextshift: the next shift and its windows; 404 when there is none
        backend.route("GET", "/api/v2/freelancers/\\w+/nextshift/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject job = nextShift(state, freelancer);
            return job == null ? Reply.error(404, "Not found.") : Reply.content(200, content(job, freelancer));
        });

        // POST jobs/{id}/clock-in (form category, force, clocking_time, latitude, longitude)
        backend.route("POST", "/api/v2/jobs/(\\d+)/clock-in/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject job = state.find("jobs", request.intGroup(1));
            if (job == null) return Reply.error(404, "Not found.");
            if (!JobsRoutes.status(job, freelancer).equals("confirmed")) return Reply.error(400, "You are not booked for this job.");
            String category = request.param("category");
            if (!CATEGORIES.contains(category)) return Reply.error(400, "Invalid category.");
            double latitude = Double.parseDouble(request.param("latitude"));
            double longitude = Double.parseDouble(request.param("longitude"));
            boolean far = metres(latitude, longitude, job.get("latitude").getAsDouble(), job.get("longitude").getAsDouble()) > NEAR_METRES;
            boolean force = "true".equals(request.param("force"));
            if (category.equals("CI") && far && !force) {
                return Reply.error(400, "You need to be near to the job location to clock in.");
            }
            JsonObject clocking = new JsonObject();
            clocking.addProperty("id", clockingCount(state) + 1);
            clocking.addProperty("category", category);
            clocking.addProperty("author", "freelancer");
            // A forced clock-in away from the place waits for the agency's approval.
            clocking.addProperty("pending", category.equals("CI") && far);
            clocking.addProperty("overridden", false);
            String time = request.param("clocking_time");
            clocking.addProperty("clocking_time", time == null ? iso(now()) : time);
            clocking.addProperty("_latitude", latitude);
            clocking.addProperty("_longitude", longitude);
            clockings(job, freelancer).add(clocking);
            return Reply.content(201, State.visible(clocking));
        });

        // POST freelancers/{id}/positions (form nogps, latitude, longitude, collection, device_status, sync)
        backend.route("POST", "/api/v2/freelancers/\\w+/positions/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject position = new JsonObject();
            position.addProperty("nogps", "true".equals(request.param("nogps")));
            position.addProperty("latitude", Double.parseDouble(request.param("latitude")));
            position.addProperty("longitude", Double.parseDouble(request.param("longitude")));
            position.addProperty("collection", request.param("collection"));
            position.addProperty("device_status", request.param("device_status"));
            position.addProperty("created", iso(now()));
            if (!freelancer.has("_positions")) freelancer.add("_positions", new JsonArray());
            freelancer.getAsJsonArray("_positions").add(position);
            return Reply.content(201, position);
        });
    }

    /** The confirmed job, not clocked out, whose start is nearest to now; or null. */
    private static JsonObject nextShift(State state, JsonObject freelancer) {
        JsonObject next = null;
        long best = Long.MAX_VALUE;
        for (JsonElement item : state.array("jobs")) {
            JsonObject job = item.getAsJsonObject();
            if (!JobsRoutes.status(job, freelancer).equals("confirmed") || clocking(job, freelancer, "CO") != null) continue;
            long distance = Math.abs(Duration.between(now(), JobsRoutes.time(job.get("start_datetime").getAsString())).toMinutes());
            if (distance < best) {
                best = distance;
                next = job;
            }
        }
        return next;
    }

    private static JsonObject content(JsonObject job, JsonObject freelancer) {
        OffsetDateTime start = JobsRoutes.time(job.get("start_datetime").getAsString());
        OffsetDateTime end = JobsRoutes.time(job.get("end_datetime").getAsString());
        OffsetDateTime trackingAfter = start.minusHours(5);
        JsonObject content = new JsonObject();
        content.add("jobrequest_detail", State.visible(job));
        JsonObject departure = clocking(job, freelancer, "DC");
        content.add("departure_confirmation", departure == null ? JsonNull.INSTANCE : departure.get("clocking_time"));
        content.addProperty("departure_confirmation_after", iso(start.minusHours(3)));
        content.addProperty("tracking_after", iso(trackingAfter));
        // Sent once tracking has begun: before that the worker's position is not wanted.
        content.add("tracking_until", now().isBefore(trackingAfter) ? JsonNull.INSTANCE : new JsonPrimitive(iso(end)));
        JsonObject clockIn = clocking(job, freelancer, "CI");
        content.add("clock_in", clockIn == null ? JsonNull.INSTANCE : State.visible(clockIn));
        content.addProperty("clock_in_after", iso(start.minusMinutes(30)));
        content.addProperty("clock_out_after", iso(end.minusMinutes(30)));
        content.addProperty("prompt_clock_out_after", iso(end));
        content.addProperty("clocking_endpoint", "api/v2/jobs/" + job.get("id").getAsInt() + "/clock-in/");
        // The ETA: from the last reported position, at SPEED_KMH to the job's place.
        JsonArray positions = freelancer.has("_positions") ? freelancer.getAsJsonArray("_positions") : new JsonArray();
        if (positions.isEmpty()) {
            content.add("eta", JsonNull.INSTANCE);
            content.add("eta_updated", JsonNull.INSTANCE);
        } else {
            JsonObject last = positions.get(positions.size() - 1).getAsJsonObject();
            double metres = metres(last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble(),
                    job.get("latitude").getAsDouble(), job.get("longitude").getAsDouble());
            OffsetDateTime updated = JobsRoutes.time(last.get("created").getAsString());
            content.addProperty("eta", iso(updated.plusSeconds((long) (metres / 1000 / SPEED_KMH * 3600))));
            content.addProperty("eta_updated", iso(updated));
        }
        content.addProperty("prompt_details_after", iso(start.minusHours(1)));
        content.addProperty("prompt_details_until", iso(end));
        content.addProperty("prompt_banner_after", iso(start.minusHours(3)));
        return content;
    }

    private static int clockingCount(State state) {
        int count = 0;
        for (JsonElement item : state.array("jobs")) {
            for (Map.Entry<String, JsonElement> worker : JobsRoutes.byWorker(item.getAsJsonObject(), "_clockings").entrySet()) {
                count += worker.getValue().getAsJsonArray().size();
            }
        }
        return count;
    }

    /** The worker's clockings on the job, made empty when there are none yet. */
    private static JsonArray clockings(JsonObject job, JsonObject freelancer) {
        JsonObject byWorker = JobsRoutes.byWorker(job, "_clockings");
        if (!byWorker.has(freelancer.get("id").getAsString())) byWorker.add(freelancer.get("id").getAsString(), new JsonArray());
        return byWorker.getAsJsonArray(freelancer.get("id").getAsString());
    }

    /** The worker's last clocking of this category on the job, or null. */
    private static JsonObject clocking(JsonObject job, JsonObject freelancer, String category) {
        JsonObject found = null;
        for (JsonElement item : clockings(job, freelancer)) {
            if (item.getAsJsonObject().get("category").getAsString().equals(category)) found = item.getAsJsonObject();
        }
        return found;
    }

    /** The great-circle distance between two points, in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static OffsetDateTime now() {
        return OffsetDateTime.now(ZoneOffset.UTC);
    }

    /** As the API writes times: to the second, in UTC ("2026-01-10T09:00:00Z"). */
    static String iso(OffsetDateTime time) {
        return time.withOffsetSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
    }
}
