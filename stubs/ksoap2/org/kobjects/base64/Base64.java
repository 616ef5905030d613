// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.kobjects.base64;

/** Standard base64 (RFC 4648 alphabet, '=' padding). */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** Appends the base64 form of data[offset, offset + length) to out. */
    public static void encode(byte[] data, int offset, int length, StringBuffer out) {
        int end = offset + length;
        for (int i = offset; i < end; i += 3) {
            int left = end - i;
            int bits = (data[i] & 0xff) << 16
                    | (left > 1 ? (data[i + 1] & 0xff) << 8 : 0)
                    | (left > 2 ? data[i + 2] & 0xff : 0);
            out.append(ALPHABET[bits >> 18 & 63]).append(ALPHABET[bits >> 12 & 63]);
            out.append(left > 1 ? ALPHABET[bits >> 6 & 63] : '=').append(left > 2 ? ALPHABET[bits & 63] : '=');
        }
    }
}
