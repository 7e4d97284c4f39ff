/*
 * Runs CrmGateway's request senders end to end against the HTTP server that StubServer starts on
 * the local machine, with one test per member flow: password and SMS login, password recovery,
 * profile update, gift lists, redemption history, receipt uploads and device statistics. Each
 * request object is filled in and handed to a Dispatcher, wrapped in an XmlResultCallback. The
 * test thread then waits in await until the callback has written its data and error into the
 * shared got array. Because got is reused, errorCode and each assertion read only the latest
 * reply, so calls run strictly one after another. SMS codes are read back from the server with
 * plain GETs.
 */
package com.k11.app.crm;

import static com.k11.app.DataTestSupport.PENDING;
import static com.k11.app.DataTestSupport.await;
import static com.k11.app.DataTestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.k11.app.callback.DataCallback;
import com.k11.app.callback.Dispatcher;
import com.k11.app.model.DialingNumber;
import com.k11.app.model2.CRMErrorResponse;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.CheckMember;
import com.k11.app.model2.CheckVerificationCode;
import com.k11.app.model2.FindPassword;
import com.k11.app.model2.GetEffectiveGiftCertList;
import com.k11.app.model2.GetMemberEffectiveGiftRedeem;
import com.k11.app.model2.GetMemberGiftList;
import com.k11.app.model2.GetMemberInfoByCardNo;
import com.k11.app.model2.GetMemberRedeem;
import com.k11.app.model2.GiftRecord;
import com.k11.app.model2.K11DeviceWrite;
import com.k11.app.model2.Member;
import com.k11.app.model2.Member2;
import com.k11.app.model2.MemberGiftCertList;
import com.k11.app.model2.ReceiptUploadListRequest;
import com.k11.app.model2.ReceiptUploadRecord;
import com.k11.app.model2.RedeemRecord;
import com.k11.app.model2.UpdateMemberInfo;
import com.k11.app.model2.UpdatePassword;
import com.k11.app.region.GiftFilter;
import com.k11.app.region.GiftSplitCallback;
import com.k11.app.utility.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stub.StubServer;

/** The CRM calls as the member screens make them, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrmGatewayTest {

    /**
     * Singleton taken fresh in setUp; tests use its appServerSender, newServerSender and
     * statisticSender dispatchers.
     */
    private CrmGateway gateway;
    /**
     * Slot 0 holds PENDING while a reply is awaited, then the reply data; slot 1 holds the
     * Throwable the callback reported, or null.
     */
    private final Object[] got = new Object[2];

    @Before
    public void setUp() {
        // The server is started before every test; the gateway is taken only after settle.
        StubServer.start();
        settle();
        gateway = CrmGateway.getInstance();
        // Gift queries read this value back through UserPrefs.getMallCrmId, so it must be set
        // before any test builds one.
        UserPrefs.setMallCrmId("SH01");
    }

    /**
     * Sends one request and returns its reply as resultClass. An error reply leaves null in slot
     * 0, so this returns null and the error stays in got[1] for errorCode.
     */
    private <T> T call(Dispatcher sender, Object request, Class<T> resultClass) {
        got[0] = PENDING;
        // Clears the previous call's error so a later errorCode or assertNull(got[1]) sees only
        // this call's outcome.
        got[1] = null;
        sender.submit(XmlResultCallback.create(request, resultClass, new DataCallback<T>() {
            @Override
            public void onGetData(T data, Throwable error) {
                got[0] = data;
                got[1] = error;
            }
        }));
        // Waits for the callback, so the cast below reads this call's reply rather than PENDING.
        await(got);
        return resultClass.cast(got[0]);
    }

    /**
     * Valid only right after a call that failed; after a success got[1] is null and the field
     * access throws.
     */
    private String errorCode() {
        return ((CRMErrorResponse) got[1]).ErrorCode;
    }

    /**
     * Builds CheckMember with new and fills it through CRMRequestBase.decor before sending;
     * returns the Member, or null when the password is refused.
     */
    private Member login(String code, String password) {
        CheckMember request = new CheckMember();
        request.strMemberCode = code;
        request.strPassword = password;
        CRMRequestBase.decor(request);
        return call(gateway.appServerSender, request, Member.class);
    }

    /**
     * Uses the gateway's own sendVerificationCode with the +86 prefix and stores only the data,
     * which the tests read ReturnCode from.
     */
    private CRMSuccessResponse sendCode(String phone) {
        got[0] = PENDING;
        gateway.sendVerificationCode(new DialingNumber("+86", phone), new DataCallback<CRMSuccessResponse>() {
            @Override
            public void onGetData(CRMSuccessResponse data, Throwable error) {
                got[0] = data;
            }
        });
        await(got);
        return (CRMSuccessResponse) got[0];
    }

    /** A GET on the stand-in; null for 404. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() == 404) {
            return null;
        }
        InputStream in = c.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Returns the text the server last sent by SMS to that number, which the tests use as a
     * verification code or parse for a password.
     */
    private static String lastSms(String phone) throws Exception {
        return get("http://127.0.0.1:" + StubServer.PORT + "/stub/sms?telephone=" + phone);
    }

    @Test
    public void passwordLoginFindsTheMemberAndRefusesAWrongPassword() {
        Member member = login("M0001", "123456");
        assertEquals("Lei", member.VIPGivenname);
        assertEquals("1", member.MBRCategoryList[0].RANKING);
        // One digit short of the right password: no member comes back, and the error code is -102.
        assertNull(login("M0001", "12345"));
        assertEquals("-102", errorCode());
    }

    @Test
    public void smsCodeLogsInItsMemberOnly() throws Exception {
        assertEquals(0, sendCode("13800000001").ReturnCode);
        CheckVerificationCode check = CRMRequestBase.createNew(CheckVerificationCode.class);
        check.strTelephone = "13800000001";
        // Appending "0" makes the code wrong, which must give -301; the exact text then returns
        // the number's member.
        check.strVerificationCode = lastSms("13800000001") + "0";
        assertNull(call(gateway.newServerSender, check, CRMSuccessResponse.class));
        assertEquals("-301", errorCode());
        check.strVerificationCode = lastSms("13800000001");
        assertEquals("M0001", call(gateway.newServerSender, check, CRMSuccessResponse.class).VipCode);

        // a number without a member leads to the sign-up screen
        sendCode("13800000099");
        // The same request object is reused with a number that has no member, and -308 is
        // expected.
        check.strTelephone = "13800000099";
        check.strVerificationCode = lastSms("13800000099");
        call(gateway.newServerSender, check, CRMSuccessResponse.class);
        assertEquals("-308", errorCode());
    }

    @Test
    public void forgottenPasswordIsSentAndCanBeChangedWithAnSmsCode() throws Exception {
        FindPassword find = CRMRequestBase.createNew(FindPassword.class);
        find.strMemberCode = "M0002";
        assertEquals(0, call(gateway.appServerSender, find, CRMSuccessResponse.class).ReturnCode);
        String sent = lastSms("13800000002");
        // The password is the SMS text after its last space: for a text ending "is 654321",
        // lastIndexOf(' ') + 1 points at "654321".
        assertEquals("M0002", login("M0002", sent.substring(sent.lastIndexOf(' ') + 1)).VIPCode);

        // UpdatePassword needs its own fresh code, so one is sent before it is built; the login
        // below proves the new password took effect.
        sendCode("13800000002");
        UpdatePassword update = CRMRequestBase.createNew(UpdatePassword.class);
        update.strTelephone = "13800000002";
        update.strVerificationCode = lastSms("13800000002");
        update.strNewPassword = "garden22";
        assertEquals(0, call(gateway.newServerSender, update, CRMSuccessResponse.class).ReturnCode);
        assertEquals("M0002", login("M0002", "garden22").VIPCode);
    }

    @Test
    public void memberInfoIsReadAndUpdated() {
        // Reads the member through the gateway's getMemberInfoByCardNo method rather than a raw
        // request.
        got[0] = PENDING;
        gateway.getMemberInfoByCardNo("M0003", new DataCallback<Member2>() {
            @Override
            public void onGetData(Member2 data, Throwable error) {
                got[0] = data;
            }
        });
        await(got);
        Member2 member = (Member2) got[0];
        assertEquals("Chan", member.Surname);
        assertEquals("3 Harbour Road", member.Address);
        // getRank1MBRCateID takes the category whose RANKING is 1, wherever it sits in the list,
        // as XmlWriterTest also shows.
        assertEquals("3", member.getRank1MBRCateID());

        UpdateMemberInfo update = CRMRequestBase.createNew(UpdateMemberInfo.class);
        update.strVipCode = "M0003";
        update.strVipEmail = "taiman@example.com";
        update.setInterest("");
        assertEquals(0, call(gateway.appServerSender, update, CRMSuccessResponse.class).ReturnCode);
        // A second read straight through appServerSender checks that the server kept the new
        // email.
        GetMemberInfoByCardNo read = CRMRequestBase.createNew(GetMemberInfoByCardNo.class);
        read.strMemberCode = "M0003";
        assertEquals("taiman@example.com", call(gateway.appServerSender, read, Member2.class).Email);
    }

    @Test
    public void giftListIsSplitIntoGiftsAndParking() {
        // GiftSplitCallback fills this filter's standardGifts and highValueGifts from the reply
        // before calling the inner callback; the assertions read the filter, not got.
        GiftFilter filter = new GiftFilter();
        GetMemberGiftList list = CRMRequestBase.createNew(GetMemberGiftList.class);
        list.strMallId = UserPrefs.getMallCrmId();
        list.strIsHaveQoh = "Y";
        got[0] = PENDING;
        gateway.appServerSender.submit(XmlResultCallback.create(list, GiftRecord[].class,
                new GiftSplitCallback(filter, new DataCallback<GiftRecord[]>() {
                    @Override
                    public void onGetData(GiftRecord[] data, Throwable error) {
                        got[0] = data;
                    }
                })));
        await(got);
        // Expected split: the 1001xx items land in standardGifts and the 9999xx items in
        // highValueGifts.
        assertArrayEquals(new String[]{"100101", "100102", "100105"}, itemNos(filter.standardGifts));
        assertArrayEquals(new String[]{"999901", "999902"}, itemNos(filter.highValueGifts));
    }

    @Test
    public void giftSearchFindsTheMallsGiftsOnOfferByName() {
        GetEffectiveGiftCertList search = CRMRequestBase.createNew(GetEffectiveGiftCertList.class);
        search.strMallId = UserPrefs.getMallCrmId();
        search.strGiftName = "BAG";
        // The effective date is today, formatted as yyyy-MM-dd.
        search.strEffectiveDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        GiftRecord[] found = call(gateway.appServerSender, search, GiftRecord[].class);
        // Only 100101 is expected once filterFlagged has narrowed the name matches.
        assertArrayEquals(new String[]{"100101"}, itemNos(GiftFilter.filterFlagged(found)));
    }

    @Test
    public void redeemedGiftGivesACertificateThatTheHistoryListsAsUnused() {
        GetMemberEffectiveGiftRedeem redeem = CRMRequestBase.createNew(GetMemberEffectiveGiftRedeem.class);
        redeem.strMallId = UserPrefs.getMallCrmId();
        redeem.strMemberCode = "M0001";
        redeem.strGiftCode = "999902";
        redeem.strGiftType = "4";
        // Redeeming gift 999902 returns the newly issued certificate number, which must then show
        // up in the history.
        String certificate = call(gateway.appServerSender, redeem, MemberGiftCertList.class).GiftCertNo;

        GetMemberRedeem history = CRMRequestBase.createNew(GetMemberRedeem.class);
        history.strMemberCode = "M0001";
        // History order expected: the used GC0001 first, an unused record second, and the new
        // certificate last, still unused.
        RedeemRecord[] records = call(gateway.appServerSender, history, RedeemRecord[].class);
        assertEquals("GC0001", records[0].GiftCertNo);
        assertTrue(records[0].isUsed());
        assertFalse(records[1].isUsed());
        assertEquals(certificate, records[records.length - 1].GiftCertNo);
        assertFalse(records[records.length - 1].isUsed());
    }

    @Test
    public void receiptUploadsAreListedNewestFirstWithTheirPictures() throws Exception {
        ReceiptUploadListRequest request = CRMRequestBase.createNew(ReceiptUploadListRequest.class);
        request.strMemberCode = "M0001";
        ReceiptUploadRecord[] records = call(gateway.appServerSender, request, ReceiptUploadRecord[].class);
        // Record 0 is the newest upload; status "40" is the same value that
        // ReceiptMemo.STATUS_SUCCESS shows in LocalStoresTest.
        assertEquals("M0001_1462702800000", records[0].mRequestNo);
        assertEquals("40", records[0].mStatus);
        assertEquals("2016-05-01", records[1].getUploadDateString());
        // The picture URL must resolve on the server, since get returns null only for 404.
        assertNotNull(get(records[0].getPictureUrl()));
    }

    @Test
    public void deviceStatisticIsAccepted() {
        // Built with new, without createNew, and sent through the statistics dispatcher; the reply
        // is read as a plain String.
        K11DeviceWrite write = new K11DeviceWrite();
        write.strCardCode = "M0001";
        write.int01 = "1";
        write.strTransDate = "2016-05-01 12:00:00";
        call(gateway.statisticSender, write, String.class);
        // The only check is that no error came back.
        assertNull(got[1]);
    }

    /**
     * Item numbers of the gifts, in order, so whole lists can be compared with assertArrayEquals.
     */
    private static String[] itemNos(GiftRecord[] gifts) {
        String[] numbers = new String[gifts.length];
        for (int i = 0; i < gifts.length; i++) {
            numbers[i] = gifts[i].ItemNo;
        }
        return numbers;
    }
}
