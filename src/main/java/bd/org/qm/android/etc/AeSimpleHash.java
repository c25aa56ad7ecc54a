/*
 * Hashes text with MD5 and writes the digest as lower-case hex, looking up each half-byte in the
 * HEX table.
 */
package bd.org.qm.android.etc;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleHash {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Digest of the text's UTF-8 bytes as 32 lower-case hex digits, e.g. "" gives
     * d41d8cd98f00b204e9800998ecf8427e.
     */
    public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(text.getBytes("UTF-8"));

        // MD5 digests are 16 bytes, so this holds 32 characters, two per byte with the high half
        // first.
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask undoes sign extension: byte 0xA7 is -89, shifts to -6, and & 0x0f gives 10,
            // so 'a' then '7'.
            hex[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(hex);
    }
}
