/*
 * Part of the backend stand-in (see Backend): the dashboard's earnings and referrals (the friends
 * the freelancer invited, kept in "_leads").
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TreeMap;

final class DashboardRoutes {
    private DashboardRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;

        // GET freelancers/{id}/earnings: paid (CP, jobs done) and upcoming (CF, confirmed jobs),
        // and the done jobs per month from this month back, newest first
        backend.route("GET", "/api/v2/freelancers/\\w+/earnings/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            double paid = 0;
            double upcoming = 0;
            TreeMap<String, double[]> months = new TreeMap<>();
            OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
            months.put(String.format("%04d-%02d", now.getYear(), now.getMonthValue()), new double[2]);
            for (JsonElement item : state.array("jobs")) {
                JsonObject job = item.getAsJsonObject();
                String status = JobsRoutes.status(job, freelancer);
                double pay = job.get("freelancer_pay_per_hour").getAsDouble() * job.get("duration").getAsDouble();
                if (status.equals("confirmed")) upcoming += pay;
                if (status.equals("completed") || status.equals("awaiting_feedback")) {
                    paid += pay;
                    OffsetDateTime start = JobsRoutes.time(job.get("start_datetime").getAsString());
                    double[] month = months.computeIfAbsent(String.format("%04d-%02d", start.getYear(), start.getMonthValue()), k -> new double[2]);
                    month[0] += pay;
                    month[1]++;
                }
            }
            JsonArray stats = new JsonArray();
            for (Map.Entry<String, double[]> month : months.descendingMap().entrySet()) {
                JsonObject stat = new JsonObject();
                stat.addProperty("year", Integer.parseInt(month.getKey().substring(0, 4)));
                stat.addProperty("month", Integer.parseInt(month.getKey().substring(5)));
                stat.addProperty("total_earnings", month.getValue()[0]);
                stat.addProperty("total_jobs", (int) month.getValue()[1]);
                stats.add(stat);
            }
            JsonObject content = new JsonObject();
            content.add("CP", amount(paid));
            content.add("CF", amount(upcoming));
            content.add("stats", stats);
            return Reply.content(200, content);
        });

        // GET freelancers/{id}/leads: the friends the freelancer invited
        backend.route("GET", "/api/v2/freelancers/\\w+/leads/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            return Reply.content(200, State.visible(freelancer.get("_leads")));
        });

        // POST freelancers/{id}/leads (form email, first_name, last_name): invites a friend, 201
        // with the new lead; 400 for a missing field or an e-mail already invited or signed up
        backend.route("POST", "/api/v2/freelancers/\\w+/leads/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            String email = request.param("email");
            for (String field : new String[]{"email", "first_name", "last_name"}) {
                if (request.param(field) == null || request.param(field).trim().isEmpty()) return Reply.error(400, field + ": This field is required.");
            }
            for (JsonElement item : freelancer.getAsJsonArray("_leads")) {
                JsonElement invited = item.getAsJsonObject().get("email");
                if (invited != null && invited.getAsString().equalsIgnoreCase(email)) return Reply.error(400, "This friend has already been invited.");
            }
            if (CoreRoutes.byEmail(state, email) != null) return Reply.error(400, "This friend has already signed up.");
            JsonObject lead = new JsonObject();
            lead.addProperty("email", email);
            lead.addProperty("first_name", request.param("first_name"));
            lead.addProperty("last_name", request.param("last_name"));
            lead.addProperty("completed_jobs", 0);
            freelancer.getAsJsonArray("_leads").add(lead);
            return Reply.content(201, State.visible(lead));
        });
    }

    private static JsonObject amount(double value) {
        JsonObject amount = new JsonObject();
        amount.addProperty("amount", value);
        return amount;
    }
}
