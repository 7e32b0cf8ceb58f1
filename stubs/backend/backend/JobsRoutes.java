/*
 * Part of the backend stand-in (see Backend): jobs. A job's "_status" holds, by freelancer id,
 * where it stands for each worker it is offered to: available (invited), applied, confirmed
 * (booked), awaiting_feedback (booked and done, feedback due), completed (booked, feedback given),
 * declined or cancelled; a worker's clock-ins, feedback and declination reason are kept by
 * freelancer id the same way. Its "_coworkers" are the ids of the other freelancers booked on it.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

final class JobsRoutes {
    static final int PAGE_SIZE = 10;
    static final Set<String> BOOKED = Set.of("confirmed", "awaiting_feedback", "completed");

    private JobsRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // GET jobs (query invited, applied, booked, feedbackneeded, after, before, series, page)
        backend.route("GET", "/api/v2/jobs/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : state.array("jobs")) {
                JsonObject job = item.getAsJsonObject();
                if (matches(job, request, status(job, freelancer))) found.add(job);
            }
            found.sort(Comparator.comparing(job -> time(job.get("start_datetime").getAsString())));
            int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            JsonArray content = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                content.add(State.visible(found.get(i)));
            }
            if (content.isEmpty() && page > 1) return Reply.error(404, "Invalid page.");
            return Reply.counted(found.size(), content);
        });

        // GET jobs/{id}
        backend.route("GET", "/api/v2/jobs/(\\d+)/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            return job == null ? Reply.error(404, "Not found.") : Reply.content(200, State.visible(job));
        });

        // POST jobs/{id}/apply: an available job becomes applied, unless it overlaps another
        // applied or booked job of the worker
        backend.route("POST", "/api/v2/jobs/(\\d+)/apply/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            if (job == null) return Reply.error(404, "Not found.");
            if (!status(job, freelancer).equals("available")) return Reply.error(400, "This job is no longer available");
            for (JsonElement item : state.array("jobs")) {
                JsonObject other = item.getAsJsonObject();
                if ((status(other, freelancer).equals("applied") || status(other, freelancer).equals("confirmed"))
                        && time(other, "start_datetime").isBefore(time(job, "end_datetime"))
                        && time(job, "start_datetime").isBefore(time(other, "end_datetime"))) {
                    return Reply.error(400, "You have another shift at the same time");
                }
            }
            setStatus(job, freelancer, "applied");
            job.addProperty("applied", State.hoursFromNow(0));
            return Reply.content(200, State.visible(job));
        });

        // DELETE jobs/{id}/apply: the application is withdrawn, the job is available again
        backend.route("DELETE", "/api/v2/jobs/(\\d+)/apply/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            if (job == null) return Reply.error(404, "Not found.");
            if (!status(job, freelancer).equals("applied")) return Reply.error(400, "You haven't applied for this job");
            setStatus(job, freelancer, "available");
            job.remove("applied");
            return Reply.content(200, State.visible(job));
        });

        // POST jobs/{id}/decline (form declination_reason DP, DA, DL or DO)
        backend.route("POST", "/api/v2/jobs/(\\d+)/decline/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            if (job == null) return Reply.error(404, "Not found.");
            String reason = request.param("declination_reason");
            if (!Set.of("DP", "DA", "DL", "DO").contains(reason)) return Reply.error(400, "Invalid declination reason");
            if (!status(job, freelancer).equals("available")) return Reply.error(400, "This job is no longer available");
            setStatus(job, freelancer, "declined");
            byWorker(job, "_declination_reason").addProperty(freelancer.get("id").getAsString(), reason);
            return Reply.content(200, State.visible(job));
        });

        // DELETE jobs/{id}: the worker cancels a confirmed job and gets strikes by the time left
        // (48h or more: 0, 24h: 1, over 4h: 2, else 3, or 2 after 3 completed jobs)
        backend.route("DELETE", "/api/v2/jobs/(\\d+)/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            if (job == null) return Reply.error(404, "Not found.");
            if (!status(job, freelancer).equals("confirmed")) return Reply.error(400, "You are not confirmed for this job");
            long hours = Duration.between(OffsetDateTime.now(), time(job, "start_datetime")).toHours();
            int strikes = hours >= 48 ? 0 : hours >= 24 ? 1 : hours > 4 ? 2
                    : completedJobs(state, freelancer) >= 3 ? 2 : 3;
            freelancer.addProperty("strikes_count", freelancer.get("strikes_count").getAsInt() + strikes);
            setStatus(job, freelancer, "cancelled");
            return Reply.content(200, State.visible(job));
        });

        // POST jobs/{id}/request-delegation (form freelancer): asks an eligible connection to
        // replace the worker on a confirmed job
        backend.route("POST", "/api/v2/jobs/(\\d+)/request-delegation/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            if (job == null) return Reply.error(404, "Not found.");
            if (!status(job, freelancer).equals("confirmed")) return Reply.error(400, "You are not confirmed for this job");
            for (JsonObject friend : eligible(state, freelancer, job)) {
                if (friend.get("id").getAsString().equals(request.param("freelancer"))) {
                    job.add("delegated_to", State.visible(friend));
                    return Reply.content(202, State.visible(job));
                }
            }
            return Reply.error(400, "This freelancer can't replace you on this job");
        });

        // POST jobs/{id}/feedbacks (JSON score 1-5, environment, management_attitude, briefing,
        // duties, job_offer, job_accept): the job is then completed
        backend.route("POST", "/api/v2/jobs/(\\d+)/feedbacks/", request -> {
            JsonObject job = state.find("jobs", request.intGroup(1));
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            if (job == null) return Reply.error(404, "Not found.");
            JsonObject feedback = request.json().getAsJsonObject();
            int score = feedback.has("score") ? feedback.get("score").getAsInt() : 0;
            if (score < 1 || score > 5) return Reply.error(400, "Give the job 1 to 5 stars");
            if (!status(job, freelancer).equals("awaiting_feedback")) return Reply.error(400, "No feedback is due for this job");
            setStatus(job, freelancer, "completed");
            byWorker(job, "_feedback").add(freelancer.get("id").getAsString(), feedback);
            return Reply.content(201, feedback);
        });

        // ICommunity endpoints the jobs screens call; the rest of these paths is CommunityRoutes'
        // (a null reply leaves the request to it). Connections are kept in "connections" as
        // {"_freelancer": owner id, "freelancer": connected freelancer id}.

        // POST freelancers/search (form job): the other freelancers booked on the job ("_coworkers")
        backend.route("POST", "/api/v2/freelancers/search/", request -> {
            if (request.param("job") == null) return null;
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject job = state.find("jobs", Integer.parseInt(request.param("job")));
            if (job == null) return Reply.error(404, "Not found.");
            JsonArray content = new JsonArray();
            for (JsonElement id : coworkers(job)) {
                JsonObject coworker = State.visible(state.find("freelancers", id.getAsInt())).getAsJsonObject();
                coworker.addProperty("is_connection", connected(state, freelancer, id.getAsInt()));
                content.add(coworker);
            }
            return Reply.content(200, content);
        });

        // GET freelancers/{id}/network (query eligible_for_job): the connections who could replace
        // the worker on the job: published, with the job's role, not booked on it
        backend.route("GET", "/api/v2/freelancers/\\w+/network/", request -> {
            if (request.param("eligible_for_job") == null) return null;
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            JsonObject job = state.find("jobs", Integer.parseInt(request.param("eligible_for_job")));
            if (job == null) return Reply.error(404, "Not found.");
            JsonArray content = new JsonArray();
            for (JsonObject friend : eligible(state, freelancer, job)) {
                JsonObject connection = new JsonObject();
                connection.add("connection", State.visible(friend));
                connection.getAsJsonObject("connection").addProperty("is_connection", true);
                content.add(connection);
            }
            return Reply.counted(content.size(), content);
        });
    }

    /** Where the job stands for the freelancer, or "" when it is not offered to them. */
    static String status(JsonObject job, JsonObject freelancer) {
        JsonElement status = byWorker(job, "_status").get(freelancer.get("id").getAsString());
        return status == null ? "" : status.getAsString();
    }

    private static void setStatus(JsonObject job, JsonObject freelancer, String status) {
        byWorker(job, "_status").addProperty(freelancer.get("id").getAsString(), status);
    }

    /** The job's bookkeeping of this key by freelancer id, made empty when it has none yet. */
    static JsonObject byWorker(JsonObject job, String key) {
        if (!job.has(key)) job.add(key, new JsonObject());
        return job.getAsJsonObject(key);
    }

    /** The freelancer's completed jobs: booked and begun, as the app's completed tab counts them. */
    static int completedJobs(State state, JsonObject freelancer) {
        int count = 0;
        for (JsonElement item : state.array("jobs")) {
            JsonObject job = item.getAsJsonObject();
            if (BOOKED.contains(status(job, freelancer)) && time(job, "start_datetime").isBefore(OffsetDateTime.now())) count++;
        }
        return count;
    }

    private static OffsetDateTime time(JsonObject job, String key) {
        return time(job.get(key).getAsString());
    }

    /** The ids of the other freelancers booked on the job. */
    private static JsonArray coworkers(JsonObject job) {
        return job.has("_coworkers") ? job.getAsJsonArray("_coworkers") : new JsonArray();
    }

    private static boolean connected(State state, JsonObject freelancer, int other) {
        for (JsonElement item : state.array("connections")) {
            JsonObject connection = item.getAsJsonObject();
            if (connection.get("_freelancer").equals(freelancer.get("id")) && connection.get("freelancer").getAsInt() == other) return true;
        }
        return false;
    }

    /** The worker's connections who could take the job. */
    private static List<JsonObject> eligible(State state, JsonObject freelancer, JsonObject job) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : state.array("connections")) {
            JsonObject connection = item.getAsJsonObject();
            if (!connection.get("_freelancer").equals(freelancer.get("id"))) continue;
            JsonObject friend = state.find("freelancers", connection.get("freelancer").getAsInt());
            boolean hasRole = false;
            for (JsonElement role : friend.getAsJsonArray("roles")) {
                hasRole |= role.getAsJsonObject().get("type").equals(job.get("role"));
            }
            if (friend.get("published").getAsBoolean() && hasRole && !coworkers(job).contains(friend.get("id"))) {
                found.add(friend);
            }
        }
        return found;
    }

    private static boolean matches(JsonObject job, Request request, String status) {
        if ("1".equals(request.param("invited")) && !status.equals("available")) return false;
        if ("1".equals(request.param("applied")) && !status.equals("applied")) return false;
        if ("1".equals(request.param("booked")) && !BOOKED.contains(status)) return false;
        if ("1".equals(request.param("feedbackneeded")) && !status.equals("awaiting_feedback")) return false;
        // series 0 is a job in no series
        if (request.param("series") != null) {
            return !request.param("series").equals("0")
                    && job.get("series").getAsString().equals(request.param("series")) && status.equals("available");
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
