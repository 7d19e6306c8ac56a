package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** The stand-in server's state: tables of rows (maps), sessions and a log. Seeded at start. */
public final class Db {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private long counter = 1000;
    /** The server log (SMS codes go here); safe to walk while requests add to it. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    /** The live list of a table, created if absent. */
    public synchronized List<Map<String, Object>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first row whose value under key reads as v, or null. */
    public synchronized Map<String, Object> one(String table, String key, Object v) {
        List<Map<String, Object>> rows = all(table, key, v);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized List<Map<String, Object>> all(String table, String key, Object v) {
        String want = String.valueOf(v);
        return t(table).stream().filter(row -> want.equals(String.valueOf(row.get(key)))).collect(Collectors.toList());
    }

    /** Appends the row, giving it a new "id" when it has none. */
    public synchronized Map<String, Object> add(String table, Map<String, Object> row) {
        if (row.get("id") == null) {
            row.put("id", nextId());
        }
        t(table).add(row);
        return row;
    }

    /** A new id, in the backend's GUID form. */
    public synchronized String nextId() {
        return String.format("00000000-0000-0000-0000-%012d", ++counter);
    }

    /** Opens a session for the user; the token goes in "Authorization: Bearer <token>". */
    public synchronized String login(String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    /** The user of a session token, or null. */
    public synchronized String userOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** Ends every session of the user. */
    public synchronized void logoutUser(String userId) {
        sessions.values().removeIf(userId::equals);
    }
}
