/*
 * Part of the backend stand-in (see Backend): one request as a route handler sees it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    private final Matcher matcher;
    private final HttpExchange exchange;
    private final State state;
    /** Query parameters, then form fields (a later value of the same name wins). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Text parts and the names of file parts of a multipart body. */
    public final Map<String, String> parts = new LinkedHashMap<>();
    private final byte[] body;

    Request(Backend backend, HttpExchange exchange, Matcher matcher, String query, byte[] body) {
        this.state = backend.state;
        this.exchange = exchange;
        this.matcher = matcher;
        this.body = body;
        parse(query);
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9));
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
        }
    }

    private void parseMultipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String value = part.substring(split + 4).replaceAll("\r\n$", "");
            parts.put(m.group(1), m.group(2) != null ? "file:" + value.length() : value);
        }
    }

    /** The i-th group of the route's path pattern. */
    public String group(int i) {
        return matcher.group(i);
    }

    public int intGroup(int i) {
        return Integer.parseInt(matcher.group(i));
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public JsonElement json() {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    /** The freelancer whose token is in the Authorization header ("Token <token>"), or null. */
    public JsonObject freelancer() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Token ")) return null;
        Integer id = state.tokens.get(auth.substring(6));
        return id == null ? null : state.find("freelancers", id);
    }
}
