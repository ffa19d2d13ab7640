/*
 * Wraps one MessageDigest for a single algorithm and hashes byte arrays into raw bytes, and
 * strings or input streams into lowercase hex text. Each instance holds a single MessageDigest
 * that every call shares, so every digest method resets it when done, even on failure, and
 * leftover input cannot leak into the next result. The string and stream paths both end in
 * bytes2HexStr, which turns empty output into null rather than an empty string.
 */
package com.tencent.component.utils.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数据摘要操作类
 */
public class Digest {

    /**
     * 对称数字，用来对Byte转化为16进行字符的转动
     */
    private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private final MessageDigest mDigest;

    /**
     * 构造函数
     * 
     * @param algorithm
     *            摘要算法
     * @throws NoSuchAlgorithmException
     */
    public Digest(final String algorithm) throws NoSuchAlgorithmException {
        // An algorithm name that no installed provider supports makes getInstance throw, and the
        // exception goes straight to the caller.
        mDigest = MessageDigest.getInstance(algorithm);
    }

    private static String bytes2HexStr(final byte[] data) {
        // Null or empty input gives null, not "", so callers of the hex methods must handle null.
        if (data == null || data.length == 0) {
            return null;
        }
        // Each byte becomes two hex characters, so the output is twice the input length.
        final char[] out = new char[data.length << 1];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking keeps only the high nibble of the sign-extended byte, so 0xA3 gives index 10
            // ('a') here and 3 on the next line, forming "a3".
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return new String(out);
    }

    /**
     * 对字节数组进行摘要并返回对应的字节数组
     * 
     * @param data
     *            字节数组
     * @return 摘要信息
     */
    public byte[] digest(final byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return mDigest.digest(data);
        } finally {
            // The reset is in finally so the digest is cleared even if hashing throws.
            mDigest.reset();
        }
    }

    /**
     * 对字符并返回对应的16禁止字符串
     * 
     * @param str
     *            字节数组
     * @return 16禁止的摘要信息字符串
     */
    public String digest(final String str) {
        if (str == null) {
            return null;
        }
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently
        // under a different default.
        return bytes2HexStr(digest(str.getBytes()));
    }

    /**
     * 对输入流进行摘要并返回对应的16禁止字符串<b>注意：此方法不会自动关闭流，由调用方自行处理</b>
     * 
     * @param is
     *            输入流
     * @return 16禁止的摘要信息字符串
     */
    public String digest(final InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        try {
            final byte[] buffer = new byte[1024];
            int length = 0;
            // Reads 1024-byte chunks and feeds each into the digest until read returns no more
            // bytes.
            while ((length = is.read(buffer)) > 0) {
                mDigest.update(buffer, 0, length);
            }
            return bytes2HexStr(mDigest.digest());
        } finally {
            // An IOException partway through still resets the digest, so the bytes read so far do
            // not carry into the next call.
            mDigest.reset();
        }
    }

}
