/*
 * The CRM's data for the CRM SOAP, receipt and Wi-Fi token stand-ins: members, gifts, gift
 * certificates and redemptions, receipt uploads, the SMS codes and texts sent, kept in memory and
 * seeded from data/crm/crm.json.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

final class CrmStore {

    private static final Logger LOG = Logger.getLogger("stub.crm");

    private static CrmStore instance;

    final JsonObject seed;
    final List<JsonObject> members = new ArrayList<JsonObject>();
    final List<JsonObject> gifts = new ArrayList<JsonObject>();
    final List<JsonObject> redemptions = new ArrayList<JsonObject>();
    final List<JsonObject> uploads = new ArrayList<JsonObject>();
    /** Receipt photos by file name. */
    final Map<String, byte[]> photos = new HashMap<String, byte[]>();
    /** The statistics records (K11DeviceWrite) received. */
    final List<Map<String, String>> deviceWrites = new ArrayList<Map<String, String>>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    private final Random random = new Random();
    private int serial = 1000;

    private CrmStore() {
        seed = StubHttp.loadJson("crm/crm.json").getAsJsonObject();
        add(members, seed.getAsJsonArray("members"));
        add(gifts, seed.getAsJsonArray("gifts"));
        add(redemptions, seed.getAsJsonArray("redemptions"));
        add(uploads, seed.getAsJsonArray("uploads"));
    }

    static synchronized CrmStore get() {
        if (instance == null) {
            instance = new CrmStore();
        }
        return instance;
    }

    private static void add(List<JsonObject> list, JsonArray items) {
        for (JsonElement item : items) {
            list.add(item.getAsJsonObject().deepCopy());
        }
    }

    static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The first record whose field has the value, or null. */
    static JsonObject find(List<JsonObject> records, String field, String value) {
        for (JsonObject record : records) {
            if (value != null && value.equals(text(record, field))) {
                return record;
            }
        }
        return null;
    }

    synchronized boolean callerAccepted(String code, String password) {
        for (JsonElement caller : seed.getAsJsonArray("callers")) {
            JsonObject c = caller.getAsJsonObject();
            if (text(c, "code").equals(code) && text(c, "password").equals(password)) {
                return true;
            }
        }
        return false;
    }

    synchronized String nextSerial() {
        return String.valueOf(++serial);
    }

    /** "Sends" a text to a telephone: no SMS can go out here, so it is logged and kept. */
    synchronized void sms(String telephone, String text) {
        lastSms.put(telephone, text);
        LOG.info("SMS to " + telephone + ": " + text);
    }

    /** A new six-digit verification code for the telephone, sent by SMS. */
    synchronized String newCode(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(telephone, code);
        sms(telephone, code);
        return code;
    }

    /** Whether the code is the one last sent to the telephone; a matching code is used up. */
    synchronized boolean useCode(String telephone, String code) {
        if (code == null || !code.equals(codes.get(telephone))) {
            return false;
        }
        codes.remove(telephone);
        return true;
    }

    synchronized String lastSms(String telephone) {
        return lastSms.get(telephone);
    }

    synchronized String newPassword() {
        return String.format("%08d", random.nextInt(100000000));
    }
}
