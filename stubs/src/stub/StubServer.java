// Stand-in for the registry's server, which can't be had here: serves the app's API paths on 127.0.0.1.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    public static final Gson GSON = new Gson();
    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<String, Route>();

    private StubServer(int port) throws IOException {
        store = new Store(load("/seed.json"), load("/business.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** 0 = a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        AccountApi.register(server);
        ListsApi.register(server);
        GuideApi.register(server);
        BusinessApi.register(server);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8002);
        System.out.println("Stub server on " + server.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
            if (route == null && path.startsWith(entry.getKey())) {
                route = entry.getValue();
            }
        }
        if (route == null) {
            send(exchange, 404, "text/plain", ("No path " + path).getBytes("UTF-8"));
            return;
        }
        JsonObject answer;
        try {
            Object data = route.handle(new Call(store, exchange));
            if (data instanceof Raw) {
                send(exchange, ((Raw) data).status, ((Raw) data).contentType, ((Raw) data).bytes);
                return;
            }
            answer = envelope(1, true, null, data);
        } catch (ApiError e) {
            answer = envelope(e.code, false, e.error, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(2, false, "-1", null);
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes("UTF-8"));
    }

    /** {"code":..,"body":{"success":..,"error":..,"data":..}}; nulls are left out. */
    private static JsonObject envelope(int code, boolean success, String error, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("error", error);
        body.add("data", GSON.toJsonTree(data));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.add("body", body);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonObject load(String name) throws IOException {
        return JsonParser.parseString(new String(resource(name), "UTF-8")).getAsJsonObject();
    }

    /** A file of the data folder (class path), or null. */
    static byte[] resource(String name) {
        InputStream in = StubServer.class.getResourceAsStream(name);
        try {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
