/*
 * Part of the backend stand-in (see Backend): the in-memory state, a JSON tree. Keys that start
 * with "_" are the stand-in's own bookkeeping (a password, a job's status for the worker) and
 * are never sent to the app. A string "@now+5h" (or "@now-5h") in the data file is read as that
 * time from now, in ISO 8601; one that starts "@base/" is sent with the stand-in's own address in
 * its place (an image beside data.json, such as "@base/agency-logo.png").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class State {
    public static final Path DATA = Path.of("stubs", "backend", "data.json");

    public final JsonObject data;
    /** Auth token -> freelancer id. */
    public final Map<String, Integer> tokens = new HashMap<>();

    public State(JsonObject data) {
        this.data = data;
    }

    public static State load() throws IOException {
        return new State(resolveTimes(JsonParser.parseString(Files.readString(DATA, StandardCharsets.UTF_8))).getAsJsonObject());
    }

    /** The time this many hours from now, as the API writes times. */
    public static String hoursFromNow(long hours) {
        return OffsetDateTime.now(ZoneOffset.UTC).plusHours(hours).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static JsonElement resolveTimes(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolveTimes(array.get(i)));
        } else if (element.isJsonObject()) {
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) entry.setValue(resolveTimes(entry.getValue()));
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("@now")) {
            return new JsonPrimitive(hoursFromNow(Long.parseLong(element.getAsString().substring(4).replace("+", "").replace("h", ""))));
        }
        return element;
    }

    public JsonArray array(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The object with this "id" in the named array, or null. */
    public JsonObject find(String array, int id) {
        for (JsonElement item : array(array)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject();
        }
        return null;
    }

    /** One more than the largest id in the named array. */
    public int nextId(String array) {
        int max = 0;
        for (JsonElement item : array(array)) max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** Logs the freelancer in: a new token for them. */
    public String newToken(int freelancerId) {
        String token = "token-" + freelancerId + "-" + (tokens.size() + 1);
        tokens.put(token, freelancerId);
        return token;
    }

    /** A deep copy without the "_" keys: what the app is sent. */
    public static JsonElement visible(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) copy.add(visible(item));
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) copy.add(entry.getKey(), visible(entry.getValue()));
            }
            return copy;
        }
        return element;
    }
}
