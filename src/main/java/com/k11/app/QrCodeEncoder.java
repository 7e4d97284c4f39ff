/*
 * Renders text as a barcode bitmap with ZXing. It picks a character-set hint, encodes the text
 * into a bit matrix, then paints each set module in darkColor and each unset one in lightColor.
 * The two constructors differ only in lightColor.
 */
package com.k11.app;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class QrCodeEncoder {
    private final int lightColor;
    private final int darkColor;

    public QrCodeEncoder(){
        lightColor = -1;
        darkColor = -16777216;
    }

    /**
     * The byte argument is never read; it only selects this constructor.
     */
    public QrCodeEncoder(byte dummy)
    {
        lightColor = 16250871;
        darkColor = -16777216;
    }

    public final Bitmap encode(String content, BarcodeFormat format, int width, int height)
            throws WriterException
    {
        String encoding;

        if (content == null)
        {
            return null;
        } else {
            encoding = null;

            // Adds a UTF-8 hint only when some char is above 255. For "abc" or "é" (233) no hints
            // are passed and ZXing uses its default, while any CJK character switches to UTF-8.
            for (int i = 0; i < content.length(); i++) {
                if (content.charAt(i) <= 255) continue;
                encoding = "UTF-8";
                break;
            }

            Map<EncodeHintType, Object> hints = null;
            if (encoding != null) {
                hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, encoding);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = null;
            // An IllegalArgumentException from the writer gives null, while a WriterException
            // still reaches the caller.
            try {
                matrix = writer.encode(content, format,
                        width, height, hints);
            } catch (IllegalArgumentException e) {
                return null;
            }
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int [] pixelsArray = new int[matrixWidth * matrixHeight];
            // Pixels are stored row by row, so module (x, y) lands at y * matrixWidth + x; with a
            // width of 3, (1, 2) is index 7.
            for (int y = 0; y < matrixHeight; y++) {
                int offset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    pixelsArray[offset + x] = matrix.get(x, y) ?
                            darkColor : lightColor;
                }
            }
            // The bitmap takes the matrix size, which can differ from the requested width and
            // height.
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixelsArray, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            return bitmap;
        }
    }
}
