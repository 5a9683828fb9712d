/*
 * Holds the download URL and encodes it with ZXing's QRCodeWriter into an ARGB_8888 bitmap, one
 * pixel per matrix cell.
 */
package com.telvovex.sdk.share.ui.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** The QR code of the game's download URL, drawn by ZXing. */
public class QrCodeModel {
    /**
     * The requested width and height in pixels. The bitmap takes its size from the returned
     * matrix.
     */
    private static final int SIZE = 480;
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /** Black modules on white, or null while there is no URL. */
    public Bitmap getQrBitmap() {
        // The bitmap is encoded again on every call, and nothing is kept between calls.
        if (url == null) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row: x 3, y 2 in a width of 480 lands at index 2 *
                    // 480 + 3 = 963.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure gives null, the same as a missing URL.
            return null;
        }
    }
}
