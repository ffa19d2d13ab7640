/*
 * String helpers for hashing and signing: hex encoding of byte arrays, MD5 and HMAC-SHA256
 * digests, a request signature over a message prefix, and conversion of a JSON array's elements to
 * strings.
 */
package com.tencent.tcrsdk.internal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcrsdk.TLog;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtil {
    private static final String TAG = "StringUtil";

    /**
     * format jsonArray elements to String; returns the array itself once a String element is found.
     */
    @NonNull
    public static JSONArray elementMustString(@NonNull JSONArray array) throws JSONException {
        // Example: [1, 2] becomes ["1", "2"], but [1, "a"] comes back as the original [1, "a"]
        // because the String at index 1 stops the loop; an empty array gives a new empty array.
        JSONArray dst = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) instanceof String) {
                return array;
            } else {
                dst.put(array.get(i).toString());
            }
        }

        return dst;
    }

    /**
     * generate an md5 string
     */
    @NonNull
    public static String md5(@NonNull String m) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            TLog.e(TAG, "generate md5 failure:" + e);
        }
        // The result is 32 lowercase hex characters, since MD5 yields 16 bytes.
        byte[] bytes = md5.digest(m.getBytes(Charset.forName("UTF-8")));

        return bytesToHex(bytes);
    }

    @NonNull
    public static String metricSig(@NonNull byte[] message, @NonNull String key) {
        // only the first 128 bytes are signed
        if (message.length >= 128) {
            byte[] dst = new byte[128];
            System.arraycopy(message, 0, dst, 0, 128);
            message = dst;
        }
        // hmac_sha256 already returns 64 hex characters; their UTF-8 bytes are hex-encoded again,
        // so the signature is 128 characters, or empty if the HMAC failed.
        String sig_data = hmac_sha256(message, key);

        byte[] bytes = sig_data.getBytes(Charset.forName("UTF-8"));

        return bytesToHex(bytes);
    }

    @NonNull
    public static String bytesToHex(@Nullable byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; ++i) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; a
            // one-digit value such as 10 gives "a", which is padded to "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                b.append('0');
            }
            b.append(hex);
        }

        return b.toString().toLowerCase();
    }

    @NonNull
    public static String hmac_sha256(byte[] message, @NonNull String key) {
        String hash = "";
        try {
            Mac sha256 = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA256");
            sha256.init(secret_key);
            hash = bytesToHex(sha256.doFinal(message));
        } catch (Exception e) {
            TLog.e(TAG, "generate sha256 failure:" + e);
        }
        return hash;
    }
}
