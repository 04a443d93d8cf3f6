package com.braritia.seller.utils;

public class ColorUtils {

    /**
     * 颜色渐变
     * <p>
     * Mixes each ARGB channel from startColor to endColor; fraction runs from 0 (startColor) to
     * 255 (endColor). For example, fraction 51 from 0 to 0xFFFF0000 gives 0x33330000.
     */
    public static int evaluate(int fraction, int startColor, int endColor) {
        int startA = (startColor >> 24) & 0xff;
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = startColor & 0xff;

        int endA = (endColor >> 24) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = endColor & 0xff;

        return ((startA + (endA - startA) * fraction / 255) << 24)
                | ((startR + (endR - startR) * fraction / 255) << 16)
                | ((startG + (endG - startG) * fraction / 255) << 8)
                | (startB + (endB - startB) * fraction / 255);
    }
}
