/*
 * Part of the backend stand-in (see Backend): what the home shell asks for: the freelancer's
 * stats.
 */
package backend;

import static backend.Backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

final class ShellRoutes {
    private ShellRoutes() {
    }

    static void register(Backend backend) {
        // GET freelancers/{id}/stats: the points earned this month, from the points entries
        backend.route("GET", "/api/v2/freelancers/\\w+/stats/", request -> {
            JsonObject freelancer = request.freelancer();
            if (freelancer == null) return Reply.error(401, "Invalid token.");
            OffsetDateTime monthStart = OffsetDateTime.now(ZoneOffset.UTC).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0).withNano(0);
            double points = 0;
            for (JsonElement item : freelancer.getAsJsonArray("_points")) {
                JsonObject entry = item.getAsJsonObject();
                if (!JobsRoutes.time(entry.get("created").getAsString()).isBefore(monthStart)) points += entry.get("amount").getAsDouble();
            }
            JsonObject content = new JsonObject();
            content.addProperty("points_earned_this_month", (int) points);
            return Reply.content(200, content);
        });
    }
}
