package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (which can't be had): a small HTTP server on 127.0.0.1 that
 * serves the calls ApiService declares, computed from in-memory state seeded from seed.jsonl.
 * Every answer is the envelope {"success":…,"result":…,"error":…}.
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().disableHtmlEscaping().create();

    public final Db db = new Db();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts a seeded server; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.seed();
        Routes.all(s);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Serves a path (without leading slash, e.g. "api/home/GetOrgResPic"). */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /**
     * Rows of seed.jsonl: "table" names the table; a row's "resource" names a file beside the seed
     * whose bytes the row holds as "bytes" (a "file" row serves them).
     */
    private void seed() throws IOException {
        String text = new String(read("seed.jsonl"), StandardCharsets.UTF_8);
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("//")) {
                continue;
            }
            Map<String, Object> row = GSON.fromJson(line, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            if (row.get("resource") != null) {
                row.put("bytes", read(String.valueOf(row.remove("resource"))));
            }
            db.add((String) row.remove("table"), row);
        }
    }

    /** A file of stubs/server: from the classpath, else from that folder. */
    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return in != null ? readAll(in) : Files.readAllBytes(new File("stubs/server/" + name).toPath());
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (DownloadCalls.serveFile(ex, path, db)) {
                return;
            }
            Req r = request(ex, path);
            if (PromotionCalls.servePoster(ex, r)) {
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                status = 404;
                throw new Fail(404, "no such call: " + path);
            }
            Object result;
            synchronized (db) {
                result = h.handle(r);
            }
            envelope.put("success", true);
            envelope.put("result", result);
            envelope.put("error", null);
        } catch (Exception e) {
            Map<String, Object> error = new LinkedHashMap<>();
            if (e instanceof Fail) {
                error.put("code", ((Fail) e).code);
            } else {
                e.printStackTrace();
                error.put("code", 500);
            }
            error.put("message", e.getMessage());
            envelope.put("success", false);
            envelope.put("result", null);
            envelope.put("error", error);
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req request(HttpExchange ex, String path) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        byte[] bytes = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> body = new LinkedHashMap<>();
        byte[] upload = null;
        String uploadName = null;
        if (type.startsWith("multipart/")) {
            // Parts split on the boundary; ISO-8859-1 keeps every byte as one char.
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : all.split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                if (filename != null) {
                    upload = content.getBytes(StandardCharsets.ISO_8859_1);
                    uploadName = filename;
                } else if (name != null) {
                    body.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (bytes.length > 0) {
            Map<String, Object> json = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            if (json != null) {
                body = json;
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        Req r = new Req(path, ex.getRequestMethod(), body, query, db, token, baseUrl());
        r.upload = upload;
        r.uploadName = uploadName;
        return r;
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Serves on the port in a[0] (default 8080) until killed. */
    public static void main(String[] a) throws Exception {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }
}
