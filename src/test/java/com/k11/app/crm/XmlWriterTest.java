/*
 * Checks both directions of the SOAP mapping. XmlWriter.toXml turns a request object into an
 * envelope, and XmlResultCallback.deliver parses a reply envelope into the requested type. parse
 * wraps a bare result fragment in an envelope under OpResponse/OpResult and delivers it. The
 * assertions read got right after parse returns, so they depend on deliver calling back before it
 * returns.
 */
package com.k11.app.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.k11.app.callback.DataCallback;
import com.k11.app.model2.CRMErrorResponse;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.CheckMember;
import com.k11.app.model2.K11DeviceWrite;
import com.k11.app.model2.Member2;
import com.k11.app.model2.PushCategory;
import com.k11.app.model2.RedeemRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric is given the plain Application class, so the app's own application class is not
 * created for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlWriterTest {

    @Test
    public void writesRequestObjectAsSoapEnvelope() {
        K11DeviceWrite request = new K11DeviceWrite();
        request.strCallUserCode = "app";
        request.strTransDate = "2026-12-12";

        String xml = new XmlWriter().toXml(request);

        // The whole document is the failure message, so a failed check shows what was written.
        assertTrue(xml, xml.contains("<soap:Envelope"));
        assertTrue(xml, xml.contains("<soap:Body><K11DeviceWrite xmlns=\"http://tempuri.org/\">"));
        assertTrue(xml, xml.contains("<strCallUserCode>app</strCallUserCode>"));
        assertTrue(xml, xml.contains("<strTransDate>2026-12-12</strTransDate>"));
        // an empty string is written as an empty element, null is left out
        assertTrue(xml, xml.contains("<strCardCode></strCardCode>") || xml.contains("<strCardCode />"));
        // strUpdateDate is never set, so as a null it must leave no element at all.
        assertFalse(xml, xml.contains("strUpdateDate"));
    }

    @Test
    public void ownFieldsComeBeforeTheCredentialsAndTextIsEscaped() {
        // The request's own field must be written before the inherited credential, and <, & and >
        // must be escaped as entities.
        CheckMember request = new CheckMember();
        request.strMemberCode = "<M&1>";
        request.strCallPassword = "pw";

        String xml = new XmlWriter().toXml(request);

        assertTrue(xml, xml.contains("<CheckMember xmlns=\"http://tempuri.org/\"><strMemberCode>&lt;M&amp;1&gt;</strMemberCode>"
                + "<strCallPassword>pw</strCallPassword></CheckMember>"));
    }

    private final Object[] got = new Object[2];

    /**
     * Feeds one reply fragment through a fresh callback and leaves its data and error in got.
     */
    private <T> void parse(String result, Class<T> type) {
        XmlResultCallback.create(new CheckMember(), type, new DataCallback<T>() {
            @Override
            public void onGetData(T data, Throwable error) {
                got[0] = data;
                got[1] = error;
            }
        }).deliver("<?xml version=\"1.0\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><OpResponse xmlns=\"http://tempuri.org/\"><OpResult>" + result
                + "</OpResult></OpResponse></soap:Body></soap:Envelope>");
    }

    @Test
    public void replyElementsMatchInAnyCaseAndMissingOnesKeepTheirDefaults() {
        // The lowercase returncode still fills ReturnCode. The absent Description keeps its
        // default "", and the empty VipCode element reads as null rather than "".
        parse("<SUCCESS><returncode>3</returncode><VipCode></VipCode></SUCCESS>", CRMSuccessResponse.class);
        CRMSuccessResponse success = (CRMSuccessResponse) got[0];
        assertEquals(3, success.ReturnCode);
        assertEquals("", success.Description);
        assertNull(success.VipCode);

        // ADDRESS1 must fill Address. Of the two items, the one with RANKING 1 is the second, so
        // getRank1MBRCateID gives 5, not 7.
        parse("<Member><VIPCode>M1</VIPCode><ADDRESS1>Road 1</ADDRESS1><MBRCategoryList><Item><RANKING>2</RANKING>"
                + "<MBRCATEID>7</MBRCATEID></Item><Item><RANKING>1</RANKING><MBRCATEID>5</MBRCATEID></Item>"
                + "</MBRCategoryList></Member>", Member2.class);
        Member2 member = (Member2) got[0];
        assertEquals("Road 1", member.Address);
        assertEquals("5", member.getRank1MBRCateID());
    }

    /**
     * Annotated with no name, so the element name comes from the class and field names; the
     * private array is mapped through its explicit name.
     */
    @XmlElement
    public static class Card {
        @XmlElement
        String Surname;
        @XmlElement(name = "MBRCategoryList")
        private PushCategory[] categories;
    }

    @Test
    public void elementsWithoutANameAndPrivateArraysAreRead() {
        parse("<Card><Surname>Chan</Surname><MBRCategoryList><Item><RANKING>1</RANKING></Item></MBRCategoryList></Card>",
                Card.class);
        Card card = (Card) got[0];
        assertEquals("Chan", card.Surname);
        assertEquals("1", card.categories[0].RANKING);
    }

    @Test
    public void errorReplyIsDeliveredAsTheErrorAndAnEmptyListAsNothing() {
        // An Error element yields null data and a CRMErrorResponse whose message is the
        // Description text.
        parse("<Error><ErrorCode>-308</ErrorCode><Description>No member</Description></Error>", Member2.class);
        assertNull(got[0]);
        assertEquals("-308", ((CRMErrorResponse) got[1]).ErrorCode);
        assertEquals("No member", ((CRMErrorResponse) got[1]).getMessage());

        // Two sibling SalesRecord elements become a two-element array, kept in document order.
        parse("<SalesRecord><GIFTCERTNO>G1</GIFTCERTNO></SalesRecord><SalesRecord><GIFTCERTNO>G2"
                + "</GIFTCERTNO></SalesRecord>", RedeemRecord[].class);
        RedeemRecord[] records = (RedeemRecord[]) got[0];
        assertEquals(2, records.length);
        assertEquals("G2", records[1].GiftCertNo);

        // An empty result yields neither data nor an error.
        parse("", RedeemRecord[].class);
        assertNull(got[0]);
        assertNull(got[1]);
    }
}
