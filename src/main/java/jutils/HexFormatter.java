package jutils;

/**
 * Hex text of binary data for logs.
 */
public final class HexFormatter {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexFormatter() {
    }

    /** Two lower-case hex digits per byte; null gives "null". */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return sb.toString();
    }
}
