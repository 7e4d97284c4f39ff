/*
 * Stand-in for the mall Wi-Fi server (/wifiAppServer): GET imwifitoken?code=&user=&mac= gives the
 * member an access token for the device with the minutes of Wi-Fi the member has left (CrmStore),
 * or an err for an unknown app code or member.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public final class WifiTokenServer implements HttpHandler {

    private final CrmStore store = CrmStore.get();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/wifiAppServer/imwifitoken")) {
            StubHttp.sendJson(exchange, 404, "{}");
            return;
        }
        Map<String, String> q = StubHttp.query(exchange);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", q.get("code"));
        boolean known = false;
        for (JsonElement code : store.seed.getAsJsonArray("wifiAppCodes")) {
            known |= code.getAsString().equals(q.get("code"));
        }
        synchronized (store) {
            JsonObject member = CrmStore.find(store.members, "VIPCode", q.get("user"));
            if (!known) {
                reply.addProperty("err", "Unknown app code");
            } else if (member == null || q.get("mac") == null) {
                reply.addProperty("err", "No such Wi-Fi user");
            } else {
                reply.addProperty("token", UUID.randomUUID().toString());
                reply.addProperty("generatedAt", StubHttp.isoNow());
                reply.addProperty("validtime", CrmStore.text(member, "wifiMinutes"));
            }
        }
        StubHttp.sendJson(exchange, 200, reply.toString());
    }
}
