/*
 * Replacement for the game's stats server (the game's own server is not rebuilt here): serves
 * /app/tcsapp on this machine, prints each report's opType and parameters, answers a login with the
 * switch that it was started with and any other report with "ok".
 * Start: java stubs/StatsServer.java <port> <switch>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatsServer {

    public static void main(String[] args) throws IOException {
        String loginSwitch = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/app/tcsapp", exchange -> {
            Map<String, String> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String opType = params.remove("opType");
            System.out.println(opType + " " + params);
            byte[] body = ("login".equals(opType) ? loginSwitch : "ok").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("stats server listening on 127.0.0.1:" + args[0]);
    }
}
