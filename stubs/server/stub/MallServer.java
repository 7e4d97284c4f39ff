/*
 * Stand-in for the mall REST API (/mallAppServer/), a query engine over the JSON collections of
 * data/mall/db.json in the style of a Sails/Waterline blueprint API:
 *   POST login {username,password} starts a session (cookie); every other call needs one (401);
 *   GET <RES>[?where=<JSON>&sort=&limit=&skip=&populate=], GET/PUT/DELETE <RES>/<id>, POST <RES>;
 *   GET <RES>/<id>/<association>[?where=...], POST/DELETE <RES>/<id>/<association>/<childId>;
 *   GET static/<file> serves the images, pages and clips the data names.
 * where: {"attr": value | [values] | {"!"|"<"|"<="|">"|">="|"contains"|"startsWith"|"endsWith"|
 * "like"|"in"|"$in": value}, "or": [criteria...]}; a dotted attribute reads into an object (a plain
 * value stands for all of its parts, e.g. a name for each of its languages). sort: "attr [desc]"
 * or {"attr": 1 (ascending) | 0 or -1 (descending)}. populate: absent means every association,
 * "" none, else the listed ones; an association that is not populated is left out (to-many) or
 * given as its id (to-one). Associations are described in db.json's "associations".
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class MallServer implements HttpHandler {

    private static final String PREFIX = "/mallAppServer/";

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    private final JsonObject associations;
    private final JsonObject logins;
    private final Set<String> sessions = new HashSet<String>();
    private int serial;

    public MallServer() {
        JsonObject data = StubHttp.loadJson("mall/db.json").getAsJsonObject();
        associations = data.getAsJsonObject("associations");
        logins = data.getAsJsonObject("logins");
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("collections").entrySet()) {
            List<JsonObject> records = new ArrayList<JsonObject>();
            for (JsonElement r : c.getValue().getAsJsonArray()) {
                records.add(r.getAsJsonObject().deepCopy());
            }
            collections.put(c.getKey(), records);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] seg = path.length() > PREFIX.length() ? path.substring(PREFIX.length()).split("/") : new String[]{""};
        String method = exchange.getRequestMethod();
        if (seg[0].equals("static") && seg.length == 2 && method.equals("GET")) {
            StubHttp.sendFile(exchange, "mall/static/" + seg[1]);
            return;
        }
        String body = new String(StubHttp.body(exchange), StandardCharsets.UTF_8);
        if (seg[0].equals("login") && method.equals("POST")) {
            JsonObject login = JsonParser.parseString(body).getAsJsonObject();
            String user = login.has("username") ? login.get("username").getAsString() : "";
            if (!logins.has(user) || !logins.get(user).getAsString().equals(text(login.get("password")))) {
                StubHttp.sendJson(exchange, 401, "{\"error\":\"Wrong user name or password\"}");
                return;
            }
            String sid = UUID.randomUUID().toString();
            synchronized (this) {
                sessions.add(sid);
            }
            exchange.getResponseHeaders().add("Set-Cookie", "sails.sid=" + sid + "; Path=/");
            StubHttp.sendJson(exchange, 200, "{\"username\":\"" + user + "\"}");
            return;
        }
        int status;
        String reply;
        synchronized (this) {
            if (!loggedIn(exchange)) {
                status = 401;
                reply = "{\"error\":\"Not logged in\"}";
            } else if (!collections.containsKey(seg[0])) {
                status = 404;
                reply = "{\"error\":\"Not found\"}";
            } else {
                try {
                    JsonElement result = route(method, seg, StubHttp.query(exchange), body);
                    status = result == null ? 404 : method.equals("POST") && seg.length == 1 ? 201 : 200;
                    reply = result == null ? "{\"error\":\"Not found\"}" : result.toString();
                } catch (RuntimeException e) {
                    status = 400;
                    reply = "{\"error\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
                }
            }
        }
        StubHttp.sendJson(exchange, status, reply);
    }

    private boolean loggedIn(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? Collections.<String>emptyList() : cookies) {
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                if (c.startsWith("sails.sid=") && sessions.contains(c.substring("sails.sid=".length()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The answer to a call, or null for an unknown record or association (404). */
    private JsonElement route(String method, String[] seg, Map<String, String> q, String body) {
        String res = seg[0];
        List<JsonObject> records = collections.get(res);
        if (seg.length == 1 && method.equals("GET")) {
            return render(res, query(records, q), populate(res, q));
        } else if (seg.length == 1 && method.equals("POST")) {
            JsonObject record = JsonParser.parseString(body).getAsJsonObject();
            record.addProperty("id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
            record.addProperty("createdAt", StubHttp.isoNow());
            record.addProperty("updatedAt", StubHttp.isoNow());
            records.add(record);
            return render(res, record, Collections.<String>emptySet());
        }
        JsonObject record = byId(res, seg[1]);
        if (record == null) {
            return null;
        }
        if (seg.length == 2) {
            if (method.equals("PUT")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (!e.getKey().equals("id")) {
                        record.add(e.getKey(), e.getValue());
                    }
                }
                record.addProperty("updatedAt", StubHttp.isoNow());
            } else if (method.equals("DELETE")) {
                records.remove(record);
            }
            return render(res, record, populate(res, q));
        }
        JsonObject association = associations.has(res) ? associations.getAsJsonObject(res) : new JsonObject();
        if (!association.has(seg[2]) || !association.getAsJsonObject(seg[2]).has("collection")) {
            return null;
        }
        String target = association.getAsJsonObject(seg[2]).get("collection").getAsString();
        if (seg.length == 3 && method.equals("GET")) {
            return render(target, query(children(res, record, seg[2]), q), Collections.<String>emptySet());
        }
        JsonObject child = seg.length == 4 ? byId(target, seg[3]) : null;
        if (child == null || !(method.equals("POST") || method.equals("DELETE"))) {
            return null;
        }
        JsonElement via = association.getAsJsonObject(seg[2]).get("via");
        // the ids are kept on one side: in the child's via attribute, or in the record's own
        JsonObject holder = via != null ? child : record;
        String attr = via != null ? via.getAsString() : seg[2];
        JsonPrimitive id = new JsonPrimitive(via != null ? seg[1] : seg[3]);
        JsonArray ids = holder.has(attr) ? holder.getAsJsonArray(attr) : new JsonArray();
        ids.remove(id);
        if (method.equals("POST")) {
            ids.add(id);
        }
        holder.add(attr, ids);
        return render(res, record, Collections.singleton(seg[2]));
    }

    private List<JsonObject> query(List<JsonObject> records, Map<String, String> q) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        // Only the where parameter is read as criteria here. Other query parameters, such as
        // ?name=x, are ignored in this stub, unlike a Sails blueprint find, which takes them as
        // attribute criteria.
        String where = q.get("where");
        JsonObject criteria = where == null || where.isEmpty() ? new JsonObject() : JsonParser.parseString(where).getAsJsonObject();
        for (JsonObject r : records) {
            if (matches(r, criteria)) {
                found.add(r);
            }
        }
        String sort = q.get("sort");
        if (sort != null && !sort.trim().isEmpty()) {
            final Map<String, Integer> keys = new LinkedHashMap<String, Integer>();
            if (sort.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> k : JsonParser.parseString(sort).getAsJsonObject().entrySet()) {
                    String dir = k.getValue().getAsString().toLowerCase();
                    keys.put(k.getKey(), dir.equals("1") || dir.equals("asc") ? 1 : -1);
                }
            } else {
                for (String k : sort.split(",")) {
                    String[] parts = k.trim().split("\\s+");
                    keys.put(parts[0], parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? -1 : 1);
                }
            }
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    for (Map.Entry<String, Integer> k : keys.entrySet()) {
                        int c = MallServer.compare(resolve(a, k.getKey()), resolve(b, k.getKey()));
                        if (c != 0) {
                            return c * k.getValue();
                        }
                    }
                    return 0;
                }
            });
        }
        int skip = q.containsKey("skip") ? Integer.parseInt(q.get("skip")) : 0;
        // With no limit parameter this stub returns every matching record, unlike a Sails
        // blueprint find, which stops at a default limit of 30.
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
        return found.subList(Math.min(skip, found.size()), (int) Math.min((long) skip + limit, found.size()));
    }

    private Set<String> populate(String res, Map<String, String> q) {
        Set<String> names = new HashSet<String>();
        String populate = q.get("populate");
        if (populate == null) {
            if (associations.has(res)) {
                names.addAll(associations.getAsJsonObject(res).keySet());
            }
        } else {
            names.addAll(Arrays.asList(populate.replaceAll("[\\[\\]\\s]", "").split(",")));
        }
        return names;
    }

    private JsonArray render(String res, List<JsonObject> records, Set<String> populate) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            out.add(render(res, r, populate));
        }
        return out;
    }

    private JsonObject render(String res, JsonObject record, Set<String> populate) {
        JsonObject out = record.deepCopy();
        JsonObject attrs = associations.has(res) ? associations.getAsJsonObject(res) : new JsonObject();
        for (Map.Entry<String, JsonElement> a : attrs.entrySet()) {
            JsonObject association = a.getValue().getAsJsonObject();
            boolean many = association.has("collection");
            if (!populate.contains(a.getKey())) {
                if (many) {
                    out.remove(a.getKey());
                }
            } else if (many) {
                out.add(a.getKey(), render(association.get("collection").getAsString(),
                        children(res, record, a.getKey()), Collections.<String>emptySet()));
            } else {
                String target = association.get("model").getAsString();
                JsonObject child = byId(target, text(record.get(a.getKey())));
                out.add(a.getKey(), child == null ? JsonNull.INSTANCE : render(target, child, Collections.<String>emptySet()));
            }
        }
        return out;
    }

    /** The records a to-many association of the record names. */
    private List<JsonObject> children(String res, JsonObject record, String attr) {
        JsonObject association = associations.getAsJsonObject(res).getAsJsonObject(attr);
        String target = association.get("collection").getAsString();
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (association.has("via")) {
            JsonPrimitive id = record.getAsJsonPrimitive("id");
            for (JsonObject r : collections.get(target)) {
                JsonElement ids = r.get(association.get("via").getAsString());
                if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(id)) {
                    found.add(r);
                }
            }
        } else if (record.has(attr) && record.get(attr).isJsonArray()) {
            for (JsonElement id : record.getAsJsonArray(attr)) {
                JsonObject child = byId(target, id.getAsString());
                if (child != null) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    private JsonObject byId(String res, String id) {
        for (JsonObject r : collections.get(res)) {
            if (r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    static boolean matches(JsonObject record, JsonObject criteria) {
        for (Map.Entry<String, JsonElement> c : criteria.entrySet()) {
            if (c.getKey().equals("or") || c.getKey().equals("and")) {
                boolean or = c.getKey().equals("or");
                boolean any = false;
                boolean all = true;
                for (JsonElement alternative : c.getValue().getAsJsonArray()) {
                    boolean m = matches(record, alternative.getAsJsonObject());
                    any |= m;
                    all &= m;
                }
                if (or ? !any : !all) {
                    return false;
                }
            } else if (!test(resolve(record, c.getKey()), c.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(JsonElement actual, JsonElement condition) {
        if (condition.isJsonArray()) {
            return in(actual, condition.getAsJsonArray());
        }
        if (!condition.isJsonObject()) {
            return equal(actual, condition);
        }
        for (Map.Entry<String, JsonElement> op : condition.getAsJsonObject().entrySet()) {
            JsonElement v = op.getValue();
            String a = text(actual) == null ? null : text(actual).toLowerCase();
            String o = op.getKey();
            boolean ok;
            if (o.equals("!") || o.equals("not")) {
                ok = v.isJsonArray() ? !in(actual, v.getAsJsonArray()) : !equal(actual, v);
            } else if (o.equals("in") || o.equals("$in")) {
                ok = in(actual, v.getAsJsonArray());
            } else if (o.equals("<") || o.equals("<=") || o.equals(">") || o.equals(">=")) {
                int c = compare(actual, v);
                ok = a != null && (o.equals("<") ? c < 0 : o.equals("<=") ? c <= 0 : o.equals(">") ? c > 0 : c >= 0);
            } else if (o.equals("contains") || o.equals("startsWith") || o.equals("endsWith") || o.equals("like")) {
                String s = v.getAsString().toLowerCase();
                ok = a != null && (o.equals("contains") ? a.contains(s) : o.equals("startsWith") ? a.startsWith(s)
                        : o.equals("endsWith") ? a.endsWith(s) : a.matches(s.replace("%", ".*")));
            } else {
                throw new IllegalArgumentException("unknown operator " + o);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean in(JsonElement actual, JsonArray values) {
        for (JsonElement v : values) {
            if (equal(actual, v)) {
                return true;
            }
        }
        return false;
    }

    /** Equal values; an array attribute equals a value that it holds. */
    private static boolean equal(JsonElement actual, JsonElement v) {
        if (actual == null || actual.isJsonNull()) {
            return v.isJsonNull();
        }
        if (actual.isJsonArray()) {
            return in(v, actual.getAsJsonArray());
        }
        if (actual.isJsonPrimitive() && v.isJsonPrimitive() && actual.getAsJsonPrimitive().isNumber()
                && v.getAsJsonPrimitive().isNumber()) {
            return actual.getAsDouble() == v.getAsDouble();
        }
        return actual.equals(v);
    }

    /** Numbers by value, other values by their text; a missing value comes first. */
    static int compare(JsonElement a, JsonElement b) {
        String x = text(a);
        String y = text(b);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return x.compareTo(y);
    }

    /** The attribute's value; "a.b" reads b inside a, and a plain value stands for its parts. */
    static JsonElement resolve(JsonObject record, String path) {
        if (record.has(path)) {
            return record.get(path);
        }
        JsonElement current = record;
        for (String part : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return current;
            }
            current = current.getAsJsonObject().get(part);
        }
        return current;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
