package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stored files (course videos, courseware, packages, the logo): table "file" {path, text} (or byte[]
 * "bytes": from a seed row's "resource" file, or put by tests); a GET on the server URL of a path
 * answers its bytes as application/octet-stream, honouring "Range: bytes=a-[b]" with 206 so an
 * interrupted download resumes.
 */
final class DownloadCalls {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** The byte length of the stored file at the path, else the given size. */
    static Object size(Db db, Object path, Object otherwise) {
        Map<String, Object> file = db.one("file", "path", path);
        return file == null ? otherwise : data(file).length;
    }

    private static byte[] data(Map<String, Object> file) {
        return file.get("bytes") instanceof byte[] ? (byte[]) file.get("bytes")
                : String.valueOf(file.get("text")).getBytes(StandardCharsets.UTF_8);
    }

    /** Answers the request when its path names a stored file; false otherwise. */
    static boolean serveFile(HttpExchange ex, String path, Db db) throws IOException {
        Map<String, Object> file = db.one("file", "path", path);
        if (file == null) {
            return false;
        }
        byte[] data = data(file);
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches() && Integer.parseInt(m.group(1)) < data.length) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
        ex.sendResponseHeaders(status, head ? -1 : to - from + 1);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data, from, to - from + 1);
            }
        }
        return true;
    }
}
