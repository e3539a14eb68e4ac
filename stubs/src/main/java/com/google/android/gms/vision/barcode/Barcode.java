/*
 * Stands in for com.google.android.gms.vision.barcode.Barcode (Mobile Vision; see
 * BarcodeDetector): a barcode found in a frame, its format, its text, and the link it holds if
 * it is a web address.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public UrlBookmark url;

    public Barcode(int format, String rawValue, UrlBookmark url) {
        this.format = format;
        this.rawValue = rawValue;
        this.url = url;
    }

    public static class UrlBookmark {
        public String url;

        public UrlBookmark(String url) {
            this.url = url;
        }
    }
}
