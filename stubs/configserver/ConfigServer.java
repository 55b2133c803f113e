// Stand-in for the backend's configuration service (GET <base>/v1/configs), which can't be had here.
// Each file given to it is one config, named by its file name without ".json" (NAVBAR_V2.json beside
// this file is a sample). A request's "configs" parameter names the configs wanted, comma-separated;
// the answer is a JSON object holding each of those it has, keyed by name. Every request is logged
// with its query and its X- headers (client info, channel, custom headers).
// It also stands in for the log tracker's server: a POST to <base>/v1/tracker/{exceptions,breadcrumbs}
// (one event) or .../offline (a batch) is accepted, and kept as one JSON line {"call":..,"body":..}
// appended to the file named by -Dtracker.received (tracker-received.jsonl in the current folder).
// Run: java stubs/configserver/ConfigServer.java PORT stubs/configserver/NAVBAR_V2.json [more.json...]
package configserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigServer {
    public static void main(String[] args) throws IOException {
        Map<String, String> configs = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[i]);
            configs.put(file.getFileName().toString().replaceFirst("\\.json$", ""), Files.readString(file).strip());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            StringBuilder log = new StringBuilder(exchange.getRequestMethod() + " " + uri);
            exchange.getRequestHeaders().forEach((name, values) -> {
                if (name.toLowerCase().startsWith("x-")) log.append("\n  ").append(name).append(": ").append(String.join(", ", values));
            });
            System.out.println(log);
            int status = 404;
            String body = "{}";
            if (uri.getPath().endsWith("/v1/configs")) {
                List<String> parts = new ArrayList<>();
                for (String name : query(uri.getRawQuery()).getOrDefault("configs", "").split(",")) {
                    if (configs.containsKey(name)) parts.add("\"" + name + "\":" + configs.get(name));
                }
                status = 200;
                body = "{" + String.join(",", parts) + "}";
            } else if (uri.getPath().contains("/v1/tracker/") && exchange.getRequestMethod().equals("POST")) {
                String call = uri.getPath().substring(uri.getPath().indexOf("/v1/tracker/") + 12);
                String received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("  " + received);
                synchronized (ConfigServer.class) {
                    Files.writeString(Path.of(System.getProperty("tracker.received", "tracker-received.jsonl")),
                        "{\"call\":\"" + call + "\",\"body\":" + received + "}\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                status = 200;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Config server on http://127.0.0.1:" + args[0] + "/ with " + configs.keySet());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }
}
