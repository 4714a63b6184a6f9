import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the game server, on the localhost port that the api_host string names. The ad
 * config path answers the JSON file it was started with; the report path and any other path log
 * the request and answer 200 with a JSON that echoes the path and query.
 * Run: java stubs/GameServer.java [config.json]
 */
public class GameServer {

    public static void main(String[] args) throws IOException {
        String configFile = args.length > 0 ? args[0] : "src/main/assets/audience.json";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (path.equals("/api/ads/config")) {
                answer(exchange, new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8));
            } else {
                answer(exchange, "{\"code\":0,\"path\":\"" + escape(path) + "\",\"query\":\"" + escape(query) + "\"}");
            }
        });
        server.start();
        System.out.println("game server on http://localhost:8765, ad config from " + configFile);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
