package com.k11.app.crm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k11.app.model2.K11DeviceWrite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlWriterTest {

    @Test
    public void writesRequestObjectAsSoapEnvelope() {
        K11DeviceWrite request = new K11DeviceWrite();
        request.strCallUserCode = "app";
        request.strTransDate = "2026-12-12";

        String xml = new XmlWriter().toXml(request);

        assertTrue(xml, xml.contains("<soap:Envelope"));
        assertTrue(xml, xml.contains("<soap:Body><K11DeviceWrite xmlns=\"http://tempuri.org/\">"));
        assertTrue(xml, xml.contains("<strCallUserCode>app</strCallUserCode>"));
        assertTrue(xml, xml.contains("<strTransDate>2026-12-12</strTransDate>"));
        // an empty string is written as an empty element, null is left out
        assertTrue(xml, xml.contains("<strCardCode></strCardCode>") || xml.contains("<strCardCode />"));
        assertFalse(xml, xml.contains("strUpdateDate"));
    }
}
