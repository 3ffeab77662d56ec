package updateserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the app's update server, which can't be had here. It answers
 * POST /api/newest_app.do (form fields appid and type) with the newest release for that appid and
 * type from its own release list, a tab-separated file beside it (releases.txt): appid, type,
 * versioncode, version, url, description; lines starting with # are comments. The reply is
 * {"code":0,"data":{"version","desc","url","versioncode"}}, data null when no release matches,
 * and code 10001 (BizCodes.CODE_MISS_PARAMETERS) when a field is missing.
 * Start: updateserver.UpdateServer [releases file] [port, 80 by default]; it listens on loopback,
 * and the hosts file beside it points updates.example there (-Djdk.net.hosts.file).
 */
public class UpdateServer implements HttpHandler {
    public static final String PATH = "/api/newest_app.do";
    private static final int CODE_MISS_PARAMETERS = 10001;

    private final File releases;

    public UpdateServer(File releases) {
        this.releases = releases;
    }

    public static void main(String[] args) throws IOException {
        File releases = new File(args.length > 0 ? args[0] : "stubs/updateserver/releases.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new UpdateServer(releases));
        server.start();
        System.out.println("Update server on port " + port + ", releases from " + releases);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        Map<String, String> form = new HashMap<String, String>();
        try (InputStream body = exchange.getRequestBody()) {
            for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        String appid = form.get("appid");
        String type = form.get("type");
        if (!"POST".equals(exchange.getRequestMethod()) || appid == null || type == null) {
            reply.addProperty("code", CODE_MISS_PARAMETERS);
            reply.addProperty("msg", "appid and type are required");
        } else {
            reply.addProperty("code", 0);
            reply.add("data", newestRelease(appid, type));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    private JsonObject newestRelease(String appid, String type) throws IOException {
        JsonObject newest = null;
        for (String line : Files.readAllLines(releases.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || fields.length < 6 || !fields[0].equals(appid) || !fields[1].equals(type)) {
                continue;
            }
            int versionCode = Integer.parseInt(fields[2]);
            if (newest == null || versionCode > newest.get("versioncode").getAsInt()) {
                newest = new JsonObject();
                newest.addProperty("versioncode", versionCode);
                newest.addProperty("version", fields[3]);
                newest.addProperty("url", fields[4]);
                newest.addProperty("desc", fields[5]);
            }
        }
        return newest;
    }
}
