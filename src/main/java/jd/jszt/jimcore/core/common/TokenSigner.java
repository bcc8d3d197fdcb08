/*
 * Static helper that produces a two-part token string from claims and a shared secret.
 */
package jd.jszt.jimcore.core.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A signed token: the claims in URL-safe Base64, a dot, then their HMAC-SHA256 under the secret.
 */
public final class TokenSigner {
    /**
     * URL-safe alphabet, no line breaks and no '=' padding, so both halves can sit in a URL or
     * header unchanged.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private TokenSigner() {
    }

    public static String sign(String claims, String secret) throws Exception {
        String payload = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), FLAGS);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The MAC covers the Base64 payload text rather than the raw claims, so a verifier must
        // recompute it over the part before the dot.
        return payload + "." + Base64.encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)), FLAGS);
    }
}
