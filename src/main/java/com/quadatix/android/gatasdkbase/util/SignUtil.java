/*
 * Produces hex MD5 signatures over text with a key appended to it.
 */
package com.quadatix.android.gatasdkbase.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    /**
     * Lowercase MD5 hex of the text followed by the key.
     */
    public static String sign(String key, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the digest as unsigned, and %032x pads with leading
            // zeros. The result is therefore 32 characters even when the first digest byte is 0.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the digest algorithms every Java platform must provide, so this path
            // is not expected.
            throw new IllegalStateException(e);
        }
    }
}
