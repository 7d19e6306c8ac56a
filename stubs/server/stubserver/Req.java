package stubserver;

import java.util.Map;

/** One request to the stand-in server. */
public final class Req {
    public final String path, method;
    /** The JSON object body (or the text parts of a multipart body); empty when none. */
    public final Map<String, Object> body;
    public final Map<String, String> query;
    public final Db db;
    /** The file part of a multipart body, if any. */
    public byte[] upload;
    public String uploadName;
    private final String token;
    private final String baseUrl;

    Req(String path, String method, Map<String, Object> body, Map<String, String> query, Db db, String token, String baseUrl) {
        this.path = path;
        this.method = method;
        this.body = body;
        this.query = query;
        this.db = db;
        this.token = token;
        this.baseUrl = baseUrl;
    }

    /** The value from the body, else the query; null if absent. Whole numbers read without ".0". */
    public String str(String key) {
        Object v = body.containsKey(key) ? body.get(key) : query.get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !((Double) v).isInfinite()) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    public int num(String key, int dflt) {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            return dflt;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The Bearer token sent, or null. */
    public String token() {
        return token;
    }

    /** The user id of the Bearer session, or null. */
    public String user() {
        return db.userOf(token);
    }

    /** The user id of the session; without one the call fails with 401 请先登录. */
    public String needUser() {
        String user = user();
        if (user == null) {
            throw new Fail(401, "请先登录");
        }
        return user;
    }

    /** This server's base URL, for URLs put in answers. */
    public String baseUrl() {
        return baseUrl;
    }
}
