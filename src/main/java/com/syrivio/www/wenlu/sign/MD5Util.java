/*
 * Computes MD5 digests of strings and renders them as hex text in two ways. MD5Encode digests the
 * string's bytes in a named charset, or in the platform default when the name is null or empty,
 * and builds lower-case hex through byteArrayToHexString and byteToHexString. encryption always
 * uses the default charset and builds upper-case hex in place. For the 16-byte digest, both give
 * 32 characters.
 */
package com.syrivio.www.wenlu.sign;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.MessageDigest;

public class MD5Util {
    private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
    //转换字节数组为16进制字串
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }
    /**
     * Moves a signed byte into 0..255 before splitting it into high and low nibbles. For example,
     * byte -1 becomes 255, so d1 and d2 are both 15 and the result is "ff".
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname))
                resultString = byteArrayToHexString(md.digest(resultString
                        .getBytes()));
            else
                resultString = byteArrayToHexString(md.digest(resultString
                        .getBytes(charsetname)));
        } catch (Exception exception) {
        }
        return resultString;
    }
    // MD5 digest of the string as upper-case hex
    public static String encryption(String plainText) {
        try {
            // generate an MD5 digest
            byte[] secretBytes = plainText.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(secretBytes);
            byte digestBytes[] = md.digest();
            char tempArr[] = new char[16 * 2];
            int k = 0;
            // Each of the 16 digest bytes fills two slots of tempArr. Masking after the unsigned
            // shift keeps the high nibble in 0..15 even for negative bytes, so byte 0xA7 gives 'A'
            // then '7'.
            for (int i = 0; i < 16; i++) {
                byte digestByte = digestBytes[i];
                tempArr[k] = "0123456789ABCDEF".toCharArray()[digestByte >>> 4 & 0xf];
                tempArr[k + 1] = "0123456789ABCDEF".toCharArray()[digestByte & 0xf];
                k += 2;
            }
            String md5Str = new String(tempArr);
            return md5Str;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
