/*
 * Sends a receipt photo with FileUploadTask the way the upload screen does, once for the stored
 * member and once for an unknown one. It then asks for the memo's review status with a
 * GsonRequest. A separate check covers HtmlTagFilter on a page with a trailing bracket. The
 * one-element got slot carries each callback's answer out: every request resets it to PENDING
 * before sending and reads it after await.
 */
package com.k11.app.upload;

import static com.k11.app.DataTestSupport.PENDING;
import static com.k11.app.DataTestSupport.await;
import static com.k11.app.DataTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.DataCallback;
import com.k11.app.callback.GsonRequest;
import com.k11.app.callback.RequestManager;
import com.k11.app.model.ReceiptMemo;
import com.k11.app.model.ReceiptMemoCheckResult;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.HtmlTagFilter;
import com.k11.app.utility.UserPrefs;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import stub.StubServer;

/** A receipt photo sent as the upload screen sends it, then its review status as the history asks. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptUploadTest {

    private final Object[] got = new Object[1];

    private Throwable upload(ReceiptMemo memo, String member) throws Exception {
        File photo = File.createTempFile("receipt", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // The photo is a temp file of fixed bytes; the test checks only the error the upload
        // reports, not the bytes.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 13, 10, 45, 45, 0, (byte) 0xFF, (byte) 0xD9});
        out.close();
        got[0] = PENDING;
        // The file is sent under the field photo with the memo's file name, along with the
        // name-value pairs passed to execute.
        FileUploadTask task = new FileUploadTask(AppConfig.getDefault().getCrmReceiptServer() + "/UploadSalesmemoPic",
                new UploadListener() {
                    @Override
                    public void onUploadComplete(Throwable err) {
                        got[0] = err;
                    }
                }, new FileInputStream(photo));
        task.fileField = "photo";
        task.fileName = memo.file;
        task.execute(new NameValuePair[]{new BasicNameValuePair("buildingId", UserPrefs.getMallCrmId()),
                new BasicNameValuePair("storeCode", "*"), new BasicNameValuePair("memberCode", member),
                new BasicNameValuePair("platform", "3"), new BasicNameValuePair("requestNo", memo.requestNo),
                new BasicNameValuePair("userName", "APP")});
        await(got);
        return (Throwable) got[0];
    }

    @Test
    public void receiptIsUploadedAndWaitsForReview() throws Exception {
        StubServer.start();
        settle();
        UserPrefs.setMallCrmId("SH01");
        UserPrefs.setUserCode("M0003");
        ReceiptMemo memo = new ReceiptMemo("M0003_1500000000000.jpg");
        // The same memo is sent twice: for the stored member code the listener gets null, and for
        // M9999 it gets an error whose message is No such member.
        assertNull(upload(memo, UserPrefs.getUserCode()));
        assertEquals("No such member", upload(memo, "M9999").getMessage());

        ApiRequest request = new GsonRequest(ReceiptMemo.class, new DataCallback<ReceiptMemoCheckResult>() {
            @Override
            public void onGetData(ReceiptMemoCheckResult result, Throwable error) {
                got[0] = result;
            }
        }, 2);
        // The memo is the body of the status request, and the answer must be a success still
        // waiting for review.
        request.body = memo;
        got[0] = PENDING;
        RequestManager.getInstance().dispatcher.submit(request);
        await(got);
        ReceiptMemoCheckResult result = (ReceiptMemoCheckResult) got[0];
        assertTrue(result.success);
        assertEquals(ReceiptMemo.STATUS_WAITING, result.status);
    }

    @Test
    public void termsShownBeforeTheUploadKeepTheBodyOfAPageEndingInABracket() {
        // The page ends in a stray < after </html>; the expected result keeps the body tags
        // themselves, not only the text between them.
        assertEquals("<body>Keep your receipt</body>",
                new HtmlTagFilter("<html><body>Keep your receipt</body></html><", "body").getTagContent());
    }
}
