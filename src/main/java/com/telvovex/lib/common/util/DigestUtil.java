/*
 * Hashes text with MD5 over its UTF-8 bytes and writes each byte as two lowercase hex digits.
 */
package com.telvovex.lib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /** The MD5 of the UTF-8 text as 32 lowercase hex digits. */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // %02x keeps the leading zero and prints a negative byte unsigned, so 10 becomes
                // "0a" and -1 becomes "ff". The result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
