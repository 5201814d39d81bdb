/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or null if
 * hashing or encoding fails.
 */
package com.eltevio.lezhu.pay;

import java.security.MessageDigest;

public class MD5Util {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder resultSb = new StringBuilder();
        for (byte aB : b) {
            // Each byte gives two digits, high nibble first; masking with 0xf undoes sign
            // extension, so byte -1 gives "ff".
            resultSb.append(HEX_DIGITS[(aB >> 4) & 0xf]).append(HEX_DIGITS[aB & 0xf]);
        }
        return resultSb.toString();
    }

    /**
     * origin 的 MD5 十六进制串; charsetName 为空时用平台默认编码
     */
    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetName == null || "".equals(charsetName)) {
                return byteArrayToHexString(md.digest(origin.getBytes()));
            }
            return byteArrayToHexString(md.digest(origin.getBytes(charsetName)));
        } catch (Exception e) {
            e.printStackTrace();
            // An unknown charsetName also ends up here and returns null.
            return null;
        }
    }
}
