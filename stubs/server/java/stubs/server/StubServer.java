/*
 * Stand-in for the app's backend, for tests and local runs only: one HTTP server on 127.0.0.1 that
 * answers every host name the app uses (driver.example, wechat.example, car.example, line.example,
 * member.example, cdn.example, wthrcdn.etouch.cn), which stubs/hosts maps to 127.0.0.1 when the JVM
 * runs with -Djdk.net.hosts.file=stubs/hosts. The Host header tells the hosts apart.
 *
 * Wire format (the inverse of the app's rxhttp.EncodeInterceptor and DecodeConverterFactory): a
 * request with "Content-Transfer-Encoding: base64" has a Base64 body, decoded before it is read as
 * its Content-Type (form or multipart). JSON answers are {code, message, data} as Base64 text,
 * except on line.example, which answers plain JSON; files, HTML and the weather are sent as is.
 *
 * State: stubs/server/seed.json (or -Dstub.seed=<file>) loaded into memory, changed by the calls;
 * weather from weather.json beside it. Address: 127.0.0.1 (or -Dstub.host), port 80 (or -Dstub.port). -Dstub.log=true logs each call.
 * Routes and rules are in Backend.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static volatile Backend backend;

    /** Starts the server once (later calls do nothing). */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        reset();
        int port = Integer.getInteger("stub.port", 80);
        String host = System.getProperty("stub.host", "127.0.0.1");
        // The app's OkHttp client keeps connections and does not retry a closed one: keep them open.
        System.setProperty("sun.net.httpserver.idleInterval", "3600");
        try {
            server = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind " + host + ":" + port, e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("[stub server] listening on " + host + ":" + port);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** Reloads the seed: every change made by earlier calls is dropped. */
    public static synchronized void reset() {
        File seed = dataFile(System.getProperty("stub.seed", "stubs/server/seed.json"));
        backend = new Backend(read(seed), read(new File(seed.getParentFile(), "weather.json")));
    }

    /** The last SMS code getCode "sent" (null before any). */
    public static String lastSmsCode() {
        return backend == null ? null : backend.lastSms;
    }

    /** The live state (the seed's collections as changed by the calls); synchronize on it while reading. */
    public static JsonObject state() {
        return backend == null ? null : backend.db;
    }

    private static File dataFile(String path) {
        File f = new File(path);
        for (File dir = new File("").getAbsoluteFile(); !f.isFile() && !f.isAbsolute() && dir != null; dir = dir.getParentFile()) {
            if (new File(dir, path).isFile()) {
                return new File(dir, path);
            }
        }
        return f;
    }

    private static JsonObject read(File f) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot read " + f.getAbsolutePath(), e);
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Integer> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            if ("base64".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Transfer-Encoding"))) {
                body = Base64.getDecoder().decode(new String(body, StandardCharsets.US_ASCII).trim());
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
            }
            Backend.Req req = new Backend.Req(ex.getRequestMethod(), host, ex.getRequestURI().getPath(), params, files);
            Backend.Raw out = backend.serve(req);
            if (Boolean.getBoolean("stub.log")) {
                System.out.println("[stub server] " + req.method + " " + host + req.path + " " + params + " -> " + out.status);
            }
            send(ex, out.status, out.type, out.body);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts go into params; file parts (with a filename) are recorded by name and size. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Integer> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                files.put(name.group(1), content.length());
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
