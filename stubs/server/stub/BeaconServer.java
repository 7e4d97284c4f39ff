/*
 * Stand-in for the beacon campaign server (beacon_env.json "apiUrl" = /beacon): logs apps in with
 * their key and secret, answers pulses with the notifications of the campaigns attached to the
 * beacons in sight, fetch/shake with those campaigns nearest beacon first, and keeps each device's
 * message list (delete, pin), push token and customer. Campaigns, beacons, projects and apps come
 * from data/beacon/*.json; data/beacon/web/ holds the pages and images they name.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BeaconServer implements HttpHandler {

    static final int PAGE_SIZE = 10;

    /** What the server holds for one device (by the deviceId it logs in with). */
    public static final class Device {
        public final Set<String> deleted = new HashSet<String>();
        public final Set<String> notified = new HashSet<String>();
        public final Set<String> top = new HashSet<String>();
        public String deviceToken;
        public JsonObject customer;
    }

    private static final Map<String, Device> devices = new HashMap<String, Device>();
    private static final Map<String, Device> byToken = new HashMap<String, Device>();
    private static int logins;
    private static int refused;

    private final JsonArray apps = load("apps.json");
    private final JsonArray beacons = load("beacons.json");
    private final JsonArray projects = load("projects.json");
    private final Map<String, JsonObject> campaigns = new LinkedHashMap<String, JsonObject>();

    BeaconServer() {
        for (JsonElement c : load("campaigns.json")) {
            campaigns.put(c.getAsJsonObject().get("mid").getAsString(), c.getAsJsonObject());
        }
    }

    /** The device that holds this access token, or null. */
    public static synchronized Device device(String token) {
        return byToken.get(token);
    }

    /** How many logins were asked for so far (good or bad). */
    public static synchronized int logins() {
        return logins;
    }

    /** How many calls were refused for a bad or missing token so far. */
    public static synchronized int refused() {
        return refused;
    }

    /** Forgets every access token, as when they expire. */
    public static synchronized void expireTokens() {
        byToken.clear();
    }

    private static JsonArray load(String name) {
        return StubHttp.loadJson("beacon/" + name).getAsJsonArray();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/beacon".length());
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if ("POST".equals(method) && override != null) {
                method = override.toUpperCase();
            }
            if (path.startsWith("/web/")) {
                StubHttp.sendFile(exchange, "beacon" + path);
                return;
            }
            String body = new String(StubHttp.body(exchange), StandardCharsets.UTF_8);
            synchronized (BeaconServer.class) {
                if (path.equals("/auth/access-token") && method.equals("POST")) {
                    login(exchange, JsonParser.parseString(body).getAsJsonObject());
                    return;
                }
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                Device device = auth != null && auth.startsWith("Bearer ") ? byToken.get(auth.substring(7)) : null;
                if (device == null) {
                    refused++;
                    StubHttp.sendJson(exchange, 401, "{\"error\":\"bad token\"}");
                    return;
                }
                route(exchange, device, method, path, body);
            }
        } catch (RuntimeException e) {
            StubHttp.sendJson(exchange, 400, "{\"error\":\"" + e + "\"}");
        }
    }

    private void login(HttpExchange exchange, JsonObject client) throws IOException {
        logins++;
        for (JsonElement app : apps) {
            JsonObject a = app.getAsJsonObject();
            if (a.get("appKey").equals(client.get("appKey")) && a.get("appSecret").equals(client.get("appSecret"))) {
                if (a.has("reply")) {
                    // an app the server answers without a token (e.g. closed)
                    StubHttp.sendJson(exchange, 200, a.get("reply").toString());
                    return;
                }
                String id = client.has("deviceId") ? client.get("deviceId").getAsString() : "";
                Device device = devices.get(id);
                if (device == null) {
                    devices.put(id, device = new Device());
                }
                String token = "token-" + logins;
                byToken.put(token, device);
                StubHttp.sendJson(exchange, 200, "{\"accessToken\":\"" + token + "\"}");
                return;
            }
        }
        StubHttp.sendJson(exchange, 401, "{\"error\":\"unknown app\"}");
    }

    private void route(HttpExchange exchange, Device device, String method, String path, String body) throws IOException {
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        if (method.equals("POST") && path.equals("/pulse")) {
            JsonArray notifications = new JsonArray();
            for (JsonObject campaign : campaignsNear(body, device)) {
                if (device.notified.add(campaign.get("mid").getAsString())) {
                    JsonObject payload = new JsonObject();
                    payload.add("mid", campaign.get("mid"));
                    JsonObject notification = new JsonObject();
                    notification.add("alert", campaign.get("alert"));
                    notification.addProperty("sound", "default");
                    notification.add("payload", payload);
                    notification.addProperty("badge", 1);
                    notifications.add(notification);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("notifications", notifications);
            StubHttp.sendJson(exchange, 200, reply.toString());
        } else if (method.equals("POST") && (path.equals("/fetch") || path.equals("/shake"))) {
            JsonArray reply = new JsonArray();
            for (JsonObject campaign : campaignsNear(body, device)) {
                reply.add(withTop(campaign, device));
            }
            StubHttp.sendJson(exchange, 200, reply.toString());
        } else if (method.equals("GET") && path.equals("/push-message/project")) {
            JsonArray reply = new JsonArray();
            for (JsonElement p : projects) {
                if (inChannels(p.getAsJsonObject().get("channels").getAsJsonArray(), query.get("channel"))) {
                    JsonObject project = p.getAsJsonObject().deepCopy();
                    project.remove("channels");
                    reply.add(project);
                }
            }
            StubHttp.sendJson(exchange, 200, reply.toString());
        } else if (method.equals("GET") && path.equals("/push-message")) {
            StubHttp.sendJson(exchange, 200, messages(device, query));
        } else if (method.equals("DELETE") && path.equals("/push-message")) {
            device.deleted.addAll(campaigns.keySet());
            StubHttp.sendJson(exchange, 200, "{}");
        } else if (parts.length >= 3 && parts[1].equals("push-message") && campaigns.containsKey(parts[2])
                && !device.deleted.contains(parts[2])) {
            JsonObject campaign = campaigns.get(parts[2]);
            if (method.equals("GET") && parts.length == 4 && parts[3].equals("campaign")) {
                StubHttp.sendJson(exchange, 200, withTop(campaign, device).toString());
            } else if (method.equals("DELETE") && parts.length == 3) {
                device.deleted.add(parts[2]);
                StubHttp.sendJson(exchange, 200, "{}");
            } else if (method.equals("PATCH") && parts.length == 3) {
                if (JsonParser.parseString(body).getAsJsonObject().get("top").getAsBoolean()) {
                    device.top.add(parts[2]);
                } else {
                    device.top.remove(parts[2]);
                }
                StubHttp.sendJson(exchange, 200, withTop(campaign, device).toString());
            } else {
                StubHttp.sendJson(exchange, 404, "{}");
            }
        } else if (method.equals("POST") && path.equals("/device")) {
            device.deviceToken = JsonParser.parseString(body).getAsJsonObject().get("deviceToken").getAsString();
            StubHttp.sendJson(exchange, 200, "{}");
        } else if (method.equals("POST") && path.equals("/customer")) {
            device.customer = JsonParser.parseString(body).getAsJsonObject();
            StubHttp.sendJson(exchange, 200, "{}");
        } else {
            StubHttp.sendJson(exchange, 404, "{}");
        }
    }

    /** Campaigns attached to the beacons in the challenge, in the order of the beacons sent. */
    private List<JsonObject> campaignsNear(String challenge, Device device) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement seen : JsonParser.parseString(challenge).getAsJsonObject().getAsJsonArray("beacons")) {
            JsonObject s = seen.getAsJsonObject();
            for (JsonElement b : beacons) {
                JsonObject beacon = b.getAsJsonObject();
                if (beacon.get("proximityUUID").getAsString().equalsIgnoreCase(s.get("proximityUUID").getAsString())
                        && beacon.get("major").equals(s.get("major")) && beacon.get("minor").equals(s.get("minor"))) {
                    for (JsonElement mid : beacon.getAsJsonArray("campaigns")) {
                        JsonObject campaign = campaigns.get(mid.getAsString());
                        if (!found.contains(campaign) && !device.deleted.contains(mid.getAsString())) {
                            found.add(campaign);
                        }
                    }
                }
            }
        }
        return found;
    }

    /** One page of the device's messages, newest first, within after/before and the filters. */
    private String messages(Device device, Map<String, List<String>> query) {
        String after = first(query, "after");
        String before = first(query, "before");
        String project = first(query, "project");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : campaigns.values()) {
            String created = c.get("mcreatedAt").getAsString();
            JsonArray channel = new JsonArray();
            channel.add(c.get("channel"));
            if (!device.deleted.contains(c.get("mid").getAsString())
                    && (after == null || created.compareTo(after) > 0)
                    && (before == null || created.compareTo(before) < 0)
                    && (project == null || project.equals(c.get("project").getAsString()))
                    && inChannels(channel, query.get("channel"))) {
                list.add(withTop(c, device));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("mcreatedAt").getAsString().compareTo(a.get("mcreatedAt").getAsString());
            }
        });
        JsonObject reply = new JsonObject();
        reply.add("messages", new Gson().toJsonTree(list.subList(0, Math.min(PAGE_SIZE, list.size()))));
        return reply.toString();
    }

    private static boolean inChannels(JsonArray channels, List<String> wanted) {
        if (wanted == null) {
            return true;
        }
        for (JsonElement channel : channels) {
            if (wanted.contains(channel.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject withTop(JsonObject campaign, Device device) {
        JsonObject copy = campaign.deepCopy();
        copy.addProperty("top", device.top.contains(campaign.get("mid").getAsString()));
        return copy;
    }

    private static String first(Map<String, List<String>> query, String key) {
        return query.containsKey(key) ? query.get(key).get(0) : null;
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new HashMap<String, List<String>>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                if (!query.containsKey(key)) {
                    query.put(key, new ArrayList<String>());
                }
                query.get(key).add(value);
            }
        }
        return query;
    }
}
