/*
 * Checks that QrCodeEncoder turns text into a bitmap of the asked size that ZXing's QRCodeReader
 * decodes back to the same text, and that null content yields null instead of a bitmap.
 * Robolectric runs it with a plain Application in place of the manifest's one.
 */
package com.k11.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrCodeEncoderTest {

    @Test
    public void encodesCodeIntoReadableBitmap() throws Exception {
        Bitmap bitmap = new QrCodeEncoder().encode("M0001234", BarcodeFormat.QR_CODE, 200, 200);

        assertEquals(200, bitmap.getWidth());
        // 200 × 200 = 40,000 ARGB ints, read row by row with a stride of 200, are turned into
        // luminance by RGBLuminanceSource and into black and white by HybridBinarizer before the
        // reader decodes them.
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        RGBLuminanceSource source = new RGBLuminanceSource(200, 200, pixels);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals("M0001234", text);
    }

    @Test
    public void nullContentGivesNoBitmap() throws Exception {
        assertNull(new QrCodeEncoder().encode(null, BarcodeFormat.QR_CODE, 100, 100));
    }
}
