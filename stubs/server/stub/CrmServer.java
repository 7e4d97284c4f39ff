/*
 * Stand-in for the CRM's SOAP 1.1 services (/crmAppServer, /crmAppServerNew, /crmStatisticServer):
 * each path serves the operations the app sends to it, over the members, gifts and redemptions of
 * CrmStore, and answers the result's XML inside <OpResponse><OpResult>, or an <Error> with a code
 * and description. Every call must carry an accepted strCallUserCode/strCallPassword. No SMS can
 * be sent here: codes and texts are logged, and GET /stub/sms?telephone=... answers the last one.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class CrmServer implements HttpHandler {

    /** The operations each service path serves. */
    private static final Map<String, List<String>> OPERATIONS = new HashMap<String, List<String>>();

    static {
        OPERATIONS.put("/crmAppServer", Arrays.asList("CheckMember", "FindPassword", "GetMemberInfoByCardNo",
                "UpdateMemberInfo", "GetMemberGiftList", "GetEffectiveGiftCertList", "GetMemberEffectiveGiftRedeem",
                "GetMemberRedeem", "GetAppSalesmemoUploadList", "CreateMember"));
        OPERATIONS.put("/crmAppServerNew", Arrays.asList("SendVerificationCode", "CheckVerificationCode",
                "UpdatePassword"));
        OPERATIONS.put("/crmStatisticServer", Arrays.asList("K11DeviceWrite"));
    }

    /** UpdateMemberInfo's elements and the member fields they set. */
    private static final String[][] MEMBER_UPDATES = {{"strSurname", "Surname"}, {"strGivenName", "Givenname"},
            {"strSex", "SEX"}, {"strDob_YYYYMMDD", "DOB"}, {"strTelephone", "Telephone"}, {"strAddress1", "ADDRESS1"},
            {"strVipEmail", "VIPEMAIL"}, {"strInterest", "INTEREST"}, {"strLikeProduct", "LIKEPRODUCT"},
            {"strToChinaTimes", "TOCHINATIMES"}, {"strToChinaReason", "TOCHINAREASON"}};

    /** Fields of a member record that the CRM keeps to itself. */
    private static final List<String> PRIVATE = Arrays.asList("password", "wifiMinutes");

    private final CrmStore store = CrmStore.get();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getHttpContext().getPath();
        if (path.equals("/stub/sms")) {
            String text = store.lastSms(StubHttp.query(exchange).get("telephone"));
            StubHttp.send(exchange, text == null ? 404 : 200, "text/plain; charset=utf-8",
                    (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String op = null;
        Map<String, String> args = new LinkedHashMap<String, String>();
        try {
            Element envelope = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StubHttp.body(exchange))).getDocumentElement();
            Node body = envelope.getFirstChild();
            while (body != null && !(body instanceof Element && local(body).equals("Body"))) {
                body = body.getNextSibling();
            }
            for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    op = local(n);
                    for (Node a = n.getFirstChild(); a != null; a = a.getNextSibling()) {
                        if (a instanceof Element) {
                            args.put(local(a), a.getTextContent());
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            op = null;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || op == null || !OPERATIONS.get(path).contains(op)) {
            StubHttp.send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client"
                    + "</faultcode><faultstring>Unknown operation " + escape(String.valueOf(op))
                    + "</faultstring></soap:Fault>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String result;
        synchronized (store) {
            result = store.callerAccepted(args.get("strCallUserCode"), args.get("strCallPassword"))
                    ? call(op, args) : error("-1", "The calling application is not accepted");
        }
        String xml = envelope("<" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>" + result
                + "</" + op + "Result></" + op + "Response>");
        StubHttp.send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private String call(String op, Map<String, String> a) {
        JsonObject member;
        if (op.equals("SendVerificationCode")) {
            if (empty(a.get("strTelephone"))) {
                return error("-300", "No telephone number");
            }
            store.newCode(a.get("strTelephone"));
            return success("The verification code has been sent", null);
        } else if (op.equals("CheckVerificationCode") || op.equals("UpdatePassword")) {
            if (!store.useCode(a.get("strTelephone"), a.get("strVerificationCode"))) {
                return error("-301", "Wrong verification code");
            }
            member = CrmStore.find(store.members, "Telephone", a.get("strTelephone"));
            if (member == null) {
                return error("-308", "No member has this telephone number");
            }
            if (op.equals("UpdatePassword")) {
                member.addProperty("password", a.get("strNewPassword"));
                return success("The password has been changed", null);
            }
            return success("Verified", CrmStore.text(member, "VIPCode"));
        } else if (op.equals("CreateMember")) {
            if (empty(a.get("strTelephone")) || empty(a.get("strPassWord"))) {
                return error("-200", "Telephone and password are needed");
            }
            if (CrmStore.find(store.members, "Telephone", a.get("strTelephone")) != null) {
                return error("-201", "This telephone number is already registered");
            }
            member = new JsonObject();
            member.addProperty("VIPID", a.get("strVipId"));
            member.addProperty("VIPCode", "M" + store.nextSerial());
            member.addProperty("CERTIFICATETYPE", a.get("strCertificateType"));
            member.addProperty("JoinDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            member.addProperty("GRADE", "Member");
            member.addProperty("CURBONUS", "0");
            member.addProperty("password", a.get("strPassWord"));
            member.addProperty("issueStore", a.get("strIssueStore"));
            member.addProperty("PROVINCE", a.get("strProvince"));
            member.addProperty("CITY", a.get("strCity"));
            update(member, a);
            // a new member is in the plain member category
            JsonObject category = new JsonObject();
            category.addProperty("MBRCATEGORY", "MEMBER");
            category.addProperty("RANKING", "1");
            category.addProperty("MBRCATEID", "3");
            JsonArray categories = new JsonArray();
            categories.add(category);
            member.add("MBRCategoryList", categories);
            store.members.add(member);
            return success("Welcome", CrmStore.text(member, "VIPCode"));
        } else if (op.equals("K11DeviceWrite")) {
            store.deviceWrites.add(new LinkedHashMap<String, String>(a));
            return success("Recorded", null);
        }
        String code = a.get("strMemberCode") != null ? a.get("strMemberCode") : a.get("strVipCode");
        member = CrmStore.find(store.members, "VIPCode", code);
        if (member == null && (op.equals("CheckMember") || op.equals("FindPassword"))) {
            member = CrmStore.find(store.members, "Telephone", code);
        }
        if (op.equals("GetMemberGiftList") || op.equals("GetEffectiveGiftCertList")) {
            return gifts(a);
        }
        if (member == null) {
            return error("-101", "No such member");
        }
        if (op.equals("CheckMember")) {
            if (!CrmStore.text(member, "password").equals(a.get("strPassword"))) {
                return error("-102", "Wrong password");
            }
            StringBuilder xml = new StringBuilder("<Member>");
            String[][] names = {{"VIPCode", "VIPCode"}, {"VIPSurname", "Surname"}, {"VIPGivenname", "Givenname"},
                    {"MobileNo", "Telephone"}, {"Interest", "INTEREST"}, {"LikeProduct", "LIKEPRODUCT"},
                    {"ToChinaTimes", "TOCHINATIMES"}, {"ToChinaReason", "TOCHINAREASON"}, {"CurrentBonus", "CURBONUS"}};
            for (String[] name : names) {
                element(xml, name[0], CrmStore.text(member, name[1]));
            }
            return categories(xml, member).append("</Member>").toString();
        } else if (op.equals("FindPassword")) {
            String password = store.newPassword();
            member.addProperty("password", password);
            store.sms(CrmStore.text(member, "Telephone"), "Your new password is " + password);
            return success("A new password has been sent to your phone", null);
        } else if (op.equals("GetMemberInfoByCardNo")) {
            // the category list comes first here, CheckMember's last
            StringBuilder xml = categories(new StringBuilder("<Member>"), member);
            for (Map.Entry<String, JsonElement> field : member.entrySet()) {
                if (field.getValue().isJsonPrimitive() && !PRIVATE.contains(field.getKey())) {
                    element(xml, field.getKey(), field.getValue().getAsString());
                }
            }
            return xml.append("</Member>").toString();
        } else if (op.equals("UpdateMemberInfo")) {
            update(member, a);
            return success("Your details have been saved", null);
        } else if (op.equals("GetMemberEffectiveGiftRedeem")) {
            return redeem(member, a);
        } else if (op.equals("GetMemberRedeem")) {
            StringBuilder xml = new StringBuilder();
            for (JsonObject r : store.redemptions) {
                if (code.equals(CrmStore.text(r, "member"))) {
                    record(xml, "SalesRecord", r, "GIFTCERTNO", "GIFTNAME", "TXDATE", "ISUSE");
                }
            }
            return xml.toString();
        }
        // GetAppSalesmemoUploadList: the member's uploads, newest first, rows start to end (from 1)
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject u : store.uploads) {
            if (code.equals(CrmStore.text(u, "member"))) {
                mine.add(0, u);
            }
        }
        StringBuilder xml = new StringBuilder();
        int start = Integer.parseInt(a.get("strStartRow"));
        int end = Math.min(Integer.parseInt(a.get("strEndRow")), mine.size());
        for (int i = start; i <= end; i++) {
            record(xml, "SalesRecord", mine.get(i - 1), "UPLOAD_NO", "UPLOAD_TIME", "FILEPATH", "REQUEST_NO",
                    "STATUS", "RESPONSE_MSG");
        }
        return xml.toString();
    }

    /** The mall's gifts in stock (GetMemberGiftList with strIsHaveQoh Y) or on offer on a date. */
    private String gifts(Map<String, String> a) {
        StringBuilder xml = new StringBuilder();
        String date = a.get("strEffectiveDate");
        String name = a.get("strGiftName");
        for (JsonObject g : store.gifts) {
            boolean ok = CrmStore.text(g, "mall").equals(a.get("strMallId"));
            if ("Y".equals(a.get("strIsHaveQoh"))) {
                ok &= Integer.parseInt(CrmStore.text(g, "QOH")) > 0;
            }
            if (date != null) {
                ok &= CrmStore.text(g, "EFFECTDATE").compareTo(date) <= 0 && CrmStore.text(g, "CUTOFFDATE").compareTo(date) >= 0;
            }
            if (name != null) {
                ok &= (CrmStore.text(g, "ITEMDESCI") + " " + CrmStore.text(g, "GIFTGROUPNAME")).toLowerCase()
                        .contains(name.toLowerCase());
            }
            if (ok) {
                record(xml, "GiftRecord", g, "GIFTGROUPNAME", "ITEMNO", "ITEMDESCI", "QOH", "EFFECTDATE", "EFFECTTIME",
                        "CUTOFFDATE", "CUTOFFTIME", "BONUS", "REMARKS4", "REMARKS5", "PHOTOPATH");
            }
        }
        return xml.toString();
    }

    /** Exchanges bonus points for a gift: one certificate and one redemption record. */
    private String redeem(JsonObject member, Map<String, String> a) {
        JsonObject gift = CrmStore.find(store.gifts, "ITEMNO", a.get("strGiftCode"));
        if (gift == null || !CrmStore.text(gift, "mall").equals(a.get("strMallId"))) {
            return error("-401", "No such gift in this mall");
        }
        if (!CrmStore.text(gift, "type").equals(a.get("strGiftType"))) {
            return error("-404", "The gift type does not match");
        }
        int qty = Integer.parseInt(a.get("strRedeemQty"));
        int stock = Integer.parseInt(CrmStore.text(gift, "QOH"));
        int bonus = Integer.parseInt(CrmStore.text(member, "CURBONUS"));
        int cost = qty * Integer.parseInt(CrmStore.text(gift, "BONUS"));
        if (stock < qty) {
            return error("-402", "The gift is out of stock");
        }
        if (bonus < cost) {
            return error("-403", "Not enough bonus points");
        }
        gift.addProperty("QOH", String.valueOf(stock - qty));
        member.addProperty("CURBONUS", String.valueOf(bonus - cost));
        JsonObject redemption = new JsonObject();
        redemption.addProperty("GIFTCERTNO", "GC" + store.nextSerial());
        redemption.addProperty("GIFTNAME", CrmStore.text(gift, "ITEMDESCI"));
        redemption.addProperty("TXDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        redemption.addProperty("ISUSE", "0");
        redemption.addProperty("member", CrmStore.text(member, "VIPCode"));
        store.redemptions.add(redemption);
        return "<MemberGiftCertList><GiftCertNo>" + CrmStore.text(redemption, "GIFTCERTNO")
                + "</GiftCertNo></MemberGiftCertList>";
    }

    private static void update(JsonObject member, Map<String, String> a) {
        for (String[] field : MEMBER_UPDATES) {
            if (a.containsKey(field[0])) {
                member.addProperty(field[1], a.get(field[0]));
            }
            // the CRM answers the date of birth as yyyy/MM/dd HH:mm:ss
            if (field[1].equals("DOB") && a.get(field[0]) != null && a.get(field[0]).matches("\\d{8}")) {
                member.addProperty("DOB", a.get(field[0]).replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1/$2/$3 00:00:00"));
            }
        }
    }

    private static StringBuilder categories(StringBuilder xml, JsonObject member) {
        if (!member.has("MBRCategoryList")) {
            return xml; // a member in no category gets no list
        }
        xml.append("<MBRCategoryList>");
        for (JsonElement c : member.getAsJsonArray("MBRCategoryList")) {
            record(xml, "Item", c.getAsJsonObject(), "MBRCATEGORY", "RANKING", "MBRCATEID");
        }
        return xml.append("</MBRCategoryList>");
    }

    private static StringBuilder record(StringBuilder xml, String tag, JsonObject r, String... fields) {
        xml.append('<').append(tag).append('>');
        for (String f : fields) {
            element(xml, f, CrmStore.text(r, f));
        }
        return xml.append("</").append(tag).append('>');
    }

    private static void element(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }
    }

    private static String success(String description, String vipCode) {
        StringBuilder xml = new StringBuilder("<Success><ReturnCode>0</ReturnCode>");
        element(xml, "Description", description);
        element(xml, "VipCode", vipCode);
        return xml.append("</Success>").toString();
    }

    private static String error(String code, String description) {
        StringBuilder xml = new StringBuilder("<Error>");
        element(xml, "ErrorCode", code);
        element(xml, "Description", description);
        return xml.append("</Error>").toString();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String local(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
