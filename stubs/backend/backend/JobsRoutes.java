/*
 * Part of the backend stand-in (see Backend): jobs. A job's "_status" is where it stands for the
 * worker: available (invited), applied, confirmed (booked), awaiting_feedback (booked and done,
 * feedback due), completed (booked, feedback given), declined or cancelled.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

final class JobsRoutes {
    static final int PAGE_SIZE = 10;
    private static final Set<String> BOOKED = Set.of("confirmed", "awaiting_feedback", "completed");

    private JobsRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // GET jobs (query invited, applied, booked, feedbackneeded, after, before, series, page)
        backend.route("GET", "/api/v2/jobs/", request -> {
            if (request.freelancer() == null) return Reply.error(401, "Invalid token.");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : state.array("jobs")) {
                JsonObject job = item.getAsJsonObject();
                if (matches(job, request)) found.add(job);
            }
            found.sort(Comparator.comparing(job -> time(job.get("start_datetime").getAsString())));
            int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            JsonArray content = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                content.add(State.visible(found.get(i)));
            }
            if (content.isEmpty() && page > 1) return Reply.error(404, "Invalid page.");
            JsonObject meta = new JsonObject();
            meta.addProperty("count", found.size());
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            body.add("content", content);
            return new Reply(200, body);
        });

        // GET jobs/{id}
        backend.route("GET", "/api/v2/jobs/(\\d+)/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            return job == null ? Reply.error(404, "Not found.") : Reply.content(200, State.visible(job));
        });
    }

    private static boolean matches(JsonObject job, Request request) {
        String status = job.get("_status").getAsString();
        if ("1".equals(request.param("invited")) && !status.equals("available")) return false;
        if ("1".equals(request.param("applied")) && !status.equals("applied")) return false;
        if ("1".equals(request.param("booked")) && !BOOKED.contains(status)) return false;
        if ("1".equals(request.param("feedbackneeded")) && !status.equals("awaiting_feedback")) return false;
        if (request.param("series") != null) {
            return job.get("series").getAsString().equals(request.param("series")) && status.equals("available");
        }
        if (request.param("invited") == null && request.param("applied") == null
                && request.param("booked") == null && request.param("feedbackneeded") == null) return false;
        OffsetDateTime start = time(job.get("start_datetime").getAsString());
        String after = request.param("after");
        if (after != null && !after.isEmpty() && !start.isAfter(time(after))) return false;
        String before = request.param("before");
        return before == null || before.isEmpty() || start.isBefore(time(before));
    }

    static OffsetDateTime time(String iso) {
        return OffsetDateTime.parse(iso);
    }
}
