/*
 * Stand-in for the CRM's receipt server (/crmReceiptServer): UploadSalesmemoPic takes a member's
 * receipt photo as multipart/form-data and files it for review (status 10, waiting);
 * CheckRequestStatus answers an upload's review status for the JSON memo posted; uploads/<file>
 * serves the photos, which GetAppSalesmemoUploadList lists. Reviews are not done here: uploads
 * keep their status, the seeded ones are reviewed already.
 */
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReceiptServer implements HttpHandler {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private final CrmStore store = CrmStore.get();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/crmReceiptServer".length());
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.equals("/UploadSalesmemoPic")) {
            upload(exchange);
        } else if (method.equals("POST") && path.equals("/CheckRequestStatus")) {
            JsonObject memo = JsonParser.parseString(new String(StubHttp.body(exchange), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonObject upload = CrmStore.find(store.uploads, "REQUEST_NO", CrmStore.text(memo, "requestNo"));
                reply.addProperty("success", upload != null);
                reply.addProperty("msg", upload != null ? "" : "Unknown request number");
                reply.addProperty("errorcode", upload != null ? "0" : "404");
                if (upload != null) {
                    reply.addProperty("status", CrmStore.text(upload, "STATUS"));
                    reply.addProperty("responseMsg", CrmStore.text(upload, "RESPONSE_MSG"));
                }
            }
            StubHttp.sendJson(exchange, 200, reply.toString());
        } else if (method.equals("GET") && path.startsWith("/uploads/")) {
            byte[] photo;
            synchronized (store) {
                photo = store.photos.get(path.substring("/uploads/".length()));
                if (photo == null && CrmStore.find(store.uploads, "FILEPATH", ".." + path) != null) {
                    photo = StubHttp.readAll(StubHttp.resource("crm/receipt.png"));
                }
            }
            StubHttp.send(exchange, photo == null ? 404 : 200, "image/*", photo == null ? new byte[0] : photo);
        } else {
            StubHttp.sendJson(exchange, 404, "{}");
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        byte[] body = StubHttp.body(exchange);
        Map<String, String> fields = new HashMap<String, String>();
        String fileName = null;
        byte[] photo = null;
        // ISO-8859-1 keeps one char per byte, so the photo's bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = at < 0 ? null : "--" + type.substring(at + "boundary=".length());
        if (delimiter == null || !text.contains("\r\n" + delimiter + "--")) {
            StubHttp.sendJson(exchange, 400, "{\"success\":false,\"msg\":\"The multipart body is not complete\"}");
            return;
        }
        for (String part : text.substring(0, text.indexOf("\r\n" + delimiter + "--")).split("(\r\n)?" + Pattern.quote(delimiter) + "\r\n")) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (m.find()) {
                String content = part.substring(headersEnd + 4);
                if (m.group(3) != null) {
                    fileName = m.group(3);
                    photo = content.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    fields.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        String problem = null;
        synchronized (store) {
            for (String name : Arrays.asList("buildingId", "storeCode", "memberCode", "platform", "requestNo", "userName")) {
                if (fields.get(name) == null || fields.get(name).isEmpty()) {
                    problem = "Missing " + name;
                }
            }
            if (problem == null && CrmStore.find(store.members, "VIPCode", fields.get("memberCode")) == null) {
                problem = "No such member";
            } else if (problem == null && (photo == null || photo.length == 0)) {
                problem = "No photo";
            }
            if (problem == null) {
                JsonObject upload = new JsonObject();
                upload.addProperty("member", fields.get("memberCode"));
                upload.addProperty("building", fields.get("buildingId"));
                upload.addProperty("UPLOAD_NO", store.nextSerial());
                upload.addProperty("UPLOAD_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                upload.addProperty("FILEPATH", "../uploads/" + fileName);
                upload.addProperty("REQUEST_NO", fields.get("requestNo"));
                upload.addProperty("STATUS", "10");
                upload.addProperty("RESPONSE_MSG", "");
                store.uploads.add(upload);
                store.photos.put(fileName, photo);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", problem == null);
        reply.addProperty("msg", problem == null ? "" : problem);
        StubHttp.sendJson(exchange, 200, reply.toString());
    }
}
