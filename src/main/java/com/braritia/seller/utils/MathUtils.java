/*
 * Static helpers with no shared state; the price methods build each BigDecimal from the float's
 * shortest decimal text, so 0.1f plus 0.2f sums as 0.1 + 0.2 = 0.3 and returns 0.3f.
 */
package com.braritia.seller.utils;

import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * md5 and exact sums and products of prices.
 */
public class MathUtils {

    /**
     * The 32 lower-case hex digits of the md5 of the data.
     */
    public static String md5_32(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff prints byte -1 as "ff", not a sign-extended value.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static float sum(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
    }

    public static float multiply(float v1, int v2) {
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(v2)).floatValue();
    }
}
