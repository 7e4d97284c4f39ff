/*
 * Small HTTP helpers shared by the mall, CRM, receipt and Wi-Fi token stand-ins: reading a
 * request's body and query, answering text and files, and loading the data files under data/.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

final class StubHttp {

    private StubHttp() {
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        return readAll(exchange.getRequestBody());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The query parameters in their order; a name given twice keeps its last value. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the data file at data/PATH, or 404 when there is none. */
    static void sendFile(HttpExchange exchange, String path) throws IOException {
        InputStream in = StubHttp.class.getResourceAsStream("/data/" + path);
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        send(exchange, in == null ? 404 : 200, type, in == null ? new byte[0] : readAll(in));
    }

    static JsonElement loadJson(String path) {
        return JsonParser.parseReader(new InputStreamReader(resource(path), StandardCharsets.UTF_8));
    }

    static InputStream resource(String path) {
        InputStream in = StubHttp.class.getResourceAsStream("/data/" + path);
        if (in == null) {
            throw new IllegalStateException("missing data file " + path);
        }
        return in;
    }

    /** Now in the servers' date format, e.g. 2016-05-04T03:02:01.000Z (UTC). */
    static String isoNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
