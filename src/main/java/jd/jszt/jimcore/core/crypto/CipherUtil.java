/*
 * Static AES helper that derives its key by hashing and returns text output.
 */
package jd.jszt.jimcore.core.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of a text under a key (the first 16 bytes of the key's SHA-256), in Base64.
 */
public final class CipherUtil {

    private CipherUtil() {
    }

    public static String encrypt(String text, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // SHA-256 yields 32 bytes; keeping the first 16 makes an AES-128 key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            // PKCS5 pads to whole 16-byte blocks: 5 bytes of text become 16 bytes, which encode to
            // 24 Base64 characters with padding.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any checked crypto failure leaves as this unchecked exception.
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
