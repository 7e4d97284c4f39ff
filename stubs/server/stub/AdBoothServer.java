/*
 * Stand-in for the ad booth service of the mall server (/mallAppServer/app/advertisementitems):
 * answers the items and the interval of the booth asked for, from data/ads/booths.json; an unknown
 * booth gives 404.
 */
package stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class AdBoothServer implements HttpHandler {

    private final JsonObject booths = StubHttp.loadJson("ads/booths.json").getAsJsonObject();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String id = StubHttp.query(exchange).get("boothId");
        if (!exchange.getRequestMethod().equals("GET") || id == null || !booths.has(id)) {
            StubHttp.sendJson(exchange, 404, "{}");
        } else {
            StubHttp.sendJson(exchange, 200, booths.get(id).toString());
        }
    }
}
