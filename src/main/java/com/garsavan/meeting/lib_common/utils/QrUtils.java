/*
 * Encodes content with ZXing into a module matrix and copies that matrix row by row into an int
 * pixel array. The bitmap is built from the array, and the optional logo is then painted over its
 * centre.
 */
package com.garsavan.meeting.lib_common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code images.
 */
public class QrUtils {

    /**
     * A size x size QR code of the content, black on white, with the logo (when given) drawn in
     * its centre over a fifth of its width; the high error correction keeps it readable.
     */
    public static Bitmap createCode(Context context, String content, Bitmap logo, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H tolerates roughly 30% damage, more than the logo's centre square, which covers a
        // fifth of the width and so 4% of the area.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone is one module wide, narrower than ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        int[] pixels = new int[size * size];
        try {
            // A null content is encoded as an empty string, and the writer scales the matrix to
            // size by size.
            BitMatrix matrix = new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, size, size, hints);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row-major, which is the layout setPixels expects with
                    // stride size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        } catch (WriterException | IllegalArgumentException e) {
            // On an encoding error or a rejected argument, a plain white square is returned
            // instead of an exception.
            java.util.Arrays.fill(pixels, Color.WHITE);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            int logoSize = size / 5;
            // For example, size 500 gives logoSize 100 and left 200, so the logo fills 200 to 300
            // on both axes.
            int left = (size - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }
}
