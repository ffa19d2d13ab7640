package com.tencent.component.utils.security;

/**
 * CRC64 user like below code: final long crcValue = CRC64.getValue(str);
 */
public class CRC64 {

    // REV的多项式系数
    private static final long POLY64REV = 0x95AC9329AC4BC9B5L;

    // 初始化码
    private static final long INITIALCRC = 0xFFFFFFFFFFFFFFFFL;

    // CRC64码表
    private static long[] sCrcTable = new long[256];

    static {
        // Each entry is the CRC of one byte value, folded through the reflected polynomial one bit
        // at a time, so getValue can process a whole byte per lookup.
        for (int i = 0; i < 256; ++i) {
            long part = i;
            for (int j = 0; j < 8; ++j) {
                long value = ((part & 1) != 0) ? POLY64REV : 0;
                // Signed shift: for entries with bit 63 set this drags the sign bit down, so the
                // table differs from an unsigned-shift CRC-64 and values must be computed with
                // this same table.
                part = (part >> 1) ^ value;
            }
            sCrcTable[i] = part;
        }

    }

    private CRC64() {
        // cannot be instantiated
    }

    public static long getValue(final byte[] buffer) {
        long crc = INITIALCRC;
        for (int k = 0, n = buffer.length; k < n; ++k) {
            // The byte is sign-extended before the XOR, but the 0xff mask keeps the index within
            // 0..255.
            crc = sCrcTable[(((int) crc) ^ buffer[k]) & 0xff] ^ (crc >> 8);
        }
        // No final XOR is applied; the register is returned as is.
        return crc;
    }

    public static long getValue(final String str) {
        // Null and empty strings both give 0, unlike the byte overload, whose empty input yields
        // INITIALCRC.
        if (str == null || str.length() == 0) {
            return 0;
        }
        return getValue(getBytes(str));
    }

    /**
     * transform the String to byte array.
     * 
     * @param str
     *            input String.
     * @return output Byte Array.
     */
    private static byte[] getBytes(final String str) {
        // get calcate String's chars array.
        final char[] charray = str.toCharArray();
        // the result bytes is chars array's length * 2,since the byte is 8bit
        // and char is 16 bit.
        final byte[] bytes = new byte[charray.length * 2];
        int i = 0;
        for (final char c : charray) {
            // get low 8 bit of each char,cause bytes array receive each single
            // byte of each char.
            // cause charray receive 16bit of each char,and bytes's element the
            // bytes receiver.
            // so we need receive more places with each char.
            bytes[i++] = (byte) (c & 0x00ff);
            // Low byte first, then high byte (UTF-16LE order), so "A" hashes the bytes 0x41, 0x00.
            bytes[i++] = (byte) (c >> 8);
        }
        return bytes;
    }

}
