/*
 * Stands in for com.google.android.gms.vision.barcode.BarcodeDetector (Mobile Vision; the real
 * detector is a module of the Google Play services app, which can't be had here). It decodes
 * the formats asked for (EAN-13, EAN-8, QR code) with ZXing (com.google.zxing:core), from the
 * grey levels of the frame, as it lies and turned by a quarter, so that a 1D code is found
 * whichever way the camera holds it. It runs in-process, so it is always operational.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class BarcodeDetector extends Detector<Barcode> {

    private static final Pattern WEB_ADDRESS = Pattern.compile("(?i)https?://\\S+");

    private final MultiFormatReader reader = new MultiFormatReader();

    private BarcodeDetector(int formats) {
        // Only the EAN-13, EAN-8 and QR code bits are read here, unlike Mobile Vision, which also
        // decodes other formats and treats a formats value of 0 (ALL_FORMATS, the builder's
        // default) as a request for all of them.
        Set<BarcodeFormat> wanted = EnumSet.noneOf(BarcodeFormat.class);
        if ((formats & Barcode.EAN_13) != 0) {
            wanted.add(BarcodeFormat.EAN_13);
        }
        if ((formats & Barcode.EAN_8) != 0) {
            wanted.add(BarcodeFormat.EAN_8);
        }
        if ((formats & Barcode.QR_CODE) != 0) {
            wanted.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public boolean isOperational() {
        return true;
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        byte[] grey = greyLevels(frame, width, height);
        Result result = decode(grey, width, height);
        if (result == null) {
            result = decode(turn(grey, width, height), height, width);
        }
        // At most one barcode per frame comes back here, always under key 0, whereas Mobile Vision
        // reports every barcode it finds in the frame, each under its own id.
        SparseArray<Barcode> found = new SparseArray<>();
        if (result != null) {
            found.put(0, toBarcode(result));
        }
        return found;
    }

    private Result decode(byte[] grey, int width, int height) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Barcode toBarcode(Result result) {
        String text = result.getText();
        switch (result.getBarcodeFormat()) {
            case EAN_13:
                return new Barcode(Barcode.EAN_13, text, null);
            case EAN_8:
                return new Barcode(Barcode.EAN_8, text, null);
            default:
                return new Barcode(Barcode.QR_CODE, text,
                        WEB_ADDRESS.matcher(text).matches() ? new Barcode.UrlBookmark(text) : null);
        }
    }

    private static byte[] greyLevels(Frame frame, int width, int height) {
        byte[] grey = new byte[width * height];
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null) {
            ByteBuffer data = frame.getGrayscaleImageData().duplicate();
            data.rewind();
            data.get(grey);
            return grey;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            grey[i] = (byte) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
        }
        return grey;
    }

    /** The image turned a quarter clockwise: height becomes its width. */
    private static byte[] turn(byte[] grey, int width, int height) {
        byte[] turned = new byte[grey.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = grey[y * width + x];
            }
        }
        return turned;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
