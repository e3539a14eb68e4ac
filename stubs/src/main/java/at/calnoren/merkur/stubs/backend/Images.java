// Stands in for the image files of the backend's image hosts (placeholder pictures in one plain colour) and for the
// barcode renderer of the loyalty-card service (EAN-13 bars); writes the PNG bytes itself, without java.awt.
package at.calnoren.merkur.stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {
    /** EAN-13 left-hand odd-parity ("L") codes of the digits 0-9; "R" is their inverse, "G" the reversed inverse. */
    private static final String[] L = {"0001101", "0011001", "0010011", "0111101", "0100011",
            "0110001", "0101111", "0111011", "0110111", "0001011"};
    /** L/G pattern of the left half, chosen by the first digit. */
    private static final String[] PARITY = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG",
            "LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL"};

    private Images() {
    }

    static byte[] solid(int width, int height, int rgb) {
        return png(width, height, (x, y) -> rgb);
    }

    /** The bars of a 13-digit EAN code with a quiet zone, {@code scale} pixels per module, 40 modules high. */
    static byte[] ean13(String code, int scale) {
        StringBuilder bars = new StringBuilder("000000000101");
        String parity = PARITY[code.charAt(0) - '0'];
        for (int i = 1; i <= 6; i++) {
            String l = L[code.charAt(i) - '0'];
            bars.append(parity.charAt(i - 1) == 'L' ? l : new StringBuilder(invert(l)).reverse());
        }
        bars.append("01010");
        for (int i = 7; i <= 12; i++) {
            bars.append(invert(L[code.charAt(i) - '0']));
        }
        bars.append("101000000000");
        String modules = bars.toString();
        return png(modules.length() * scale, 40 * scale, (x, y) -> modules.charAt(x / scale) == '1' ? 0x000000 : 0xFFFFFF);
    }

    private static String invert(String bits) {
        return bits.replace('0', 'x').replace('1', '0').replace('x', '1');
    }

    /** An 8-bit RGB PNG, one filter byte (none) per row. */
    private static byte[] png(int width, int height, IntBinaryOperator rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int c = rgb.applyAsInt(x, y);
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(idat)) {
            raw.writeTo(deflater);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
