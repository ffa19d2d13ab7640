/*
 * Small string helpers for JSON arrays, hex encoding, MD5 digests and HMAC-SHA256 signatures. md5
 * and hmac_sha256 both turn their raw bytes into lowercase hex through bytesToHex, and metricSig
 * passes at most the first 128 bytes of a body to hmac_sha256.
 */
package com.tencent.tcr.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtil {
    private static final String TAG="StringUtil";

    @NonNull
    public static JSONArray elementMustString(@NonNull JSONArray events) throws JSONException {
        JSONArray newEvents = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            // Returns the input unchanged at the first String element, discarding anything built
            // so far, so conversion only completes when no element is a String: [1, true] becomes
            // ["1", "true"].
            if (events.get(i) instanceof String) {
                return events;
            }

            newEvents.put(events.get(i).toString());
        }

        return newEvents;
    }

    public static String md5(@NonNull String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "generate md5 failure:" + e);
        }

        // Returns null when MD5 is unavailable; otherwise the string is encoded as UTF-8 before
        // hashing.
        if (digest == null) {
            return null;
        }

        byte[] hash = digest.digest(str.getBytes(Charset.forName("UTF-8")));
        return bytesToHex(hash);
    }

    @NonNull
    public static String metricSig(@NonNull byte[] postBody, @NonNull String key) {
        byte[] message = postBody;
        int maxLen = 128;
        // Only a prefix is signed: a 300-byte body is cut to its first 128 bytes, while a 50-byte
        // body is signed whole.
        if (postBody.length >= maxLen) {
            message = new byte[maxLen];
            System.arraycopy(postBody, 0, message, 0, maxLen);
        }
        return hmac_sha256(message, key);
    }

    @NonNull
    public static String bytesToHex(@Nullable byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp;
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking with 0xFF maps negative bytes to 0..255, and the padding keeps two digits
            // per byte: -1 gives "ff" and 10 gives "0a"; a null array gives an empty string.
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString().toLowerCase();
    }

    @NonNull
    public static String hmac_sha256(byte[] message, @NonNull String secret) {
        // Stays an empty string if the algorithm is missing or init fails, so callers get that
        // instead of an exception.
        String hash = "";
        try {
            Mac sha256hmac;
            sha256hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(Charset.forName("UTF-8")), "HmacSHA256");
            sha256hmac.init(secretKey);
            byte[] sha256Bytes = sha256hmac.doFinal(message);
            hash = bytesToHex(sha256Bytes);
        } catch (Exception e) {
            LogUtils.e(TAG, "generate sha256 failure:" + e);
        }

        return hash;
    }
}
