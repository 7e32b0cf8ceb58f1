/*
 * Stand-in for the app's backend (the REST API under api/v1 and api/v2): a small HTTP server on
 * loopback that answers the app's calls from in-memory state. The state starts from
 * stubs/backend/data.json (or from what a test puts in) and every call that changes something
 * changes it, so later calls see the change. Each area of the API registers its routes in its own
 * class (see AREAS).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** The areas of the API; each adds its routes. */
    static final List<Consumer<Backend>> AREAS = List.of(
            CoreRoutes::register,
            ShellRoutes::register,
            JobsRoutes::register,
            DashboardRoutes::register,
            ChatRoutes::register,
            CommunityRoutes::register,
            AccountRoutes::register,
            SignupRoutes::register,
            ClockingRoutes::register,
            VerificationRoutes::register,
            LoginRoutes::register,
            HelpdeskRoutes::register,
            PortifyRoutes::register
    );

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public final State state;
    /** "METHOD path?query" of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    private Backend(State state) throws IOException {
        this.state = state;
        for (Consumer<Backend> area : AREAS) {
            area.accept(this);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on a free loopback port with the state of stubs/backend/data.json. */
    public static Backend start() throws IOException {
        return new Backend(State.load());
    }

    public static Backend start(State state) throws IOException {
        return new Backend(state);
    }

    /** The base URL the app is pointed at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Adds a route; pathRegex is matched against the whole path, its groups are Request.group(i).
     * A handler that returns null leaves the request to the next matching route.
     */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        Reply reply = Reply.error(404, "Not found.");
        byte[] body = readAll(exchange.getRequestBody());
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(method) && matcher.matches()) {
                Request request = new Request(this, exchange, matcher, query, body);
                Reply answer;
                try {
                    synchronized (state) {
                        answer = route.handler.handle(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = Reply.error(500, "Server error: " + e);
                }
                if (answer == null) continue;
                reply = answer;
                break;
            }
        }
        byte[] out = reply.file != null ? reply.file
                : reply.body == null ? new byte[0] : reply.body.toString().replace("\"@base/", "\"" + baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.file != null ? "image/png" : "application/json");
        exchange.sendResponseHeaders(reply.status, reply.status == 204 ? -1 : out.length);
        if (reply.status != 204) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }

    /** A reply: a status and an optional JSON body, or a file. */
    public static class Reply {
        public final int status;
        public final JsonElement body;
        final byte[] file;

        public Reply(int status, JsonElement body) {
            this(status, body, null);
        }

        private Reply(int status, JsonElement body, byte[] file) {
            this.status = status;
            this.body = body;
            this.file = file;
        }

        /** 200 with this image beside data.json. */
        public static Reply file(String name) throws IOException {
            return new Reply(200, null, Files.readAllBytes(State.DATA.resolveSibling(name)));
        }

        /** {"content": content} with the given status. */
        public static Reply content(int status, JsonElement content) {
            JsonObject body = new JsonObject();
            body.add("content", content);
            return new Reply(status, body);
        }

        /** 200 with {"meta": {"count": count}, "content": content}, as a list's page. */
        public static Reply counted(int count, JsonElement content) {
            JsonObject meta = new JsonObject();
            meta.addProperty("count", count);
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            body.add("content", content);
            return new Reply(200, body);
        }

        /** {"meta": {"status_code": status, "detail": detail}} with the given status. */
        public static Reply error(int status, String detail) {
            JsonObject meta = new JsonObject();
            meta.addProperty("status_code", status);
            meta.addProperty("detail", detail);
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            return new Reply(status, body);
        }
    }
}
