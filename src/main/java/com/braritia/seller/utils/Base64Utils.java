package com.braritia.seller.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base 64 编解码工具
 */
public class Base64Utils {

    /**
     * Base64 编码
     *
     * @param string  待编码的字符串
     * @param charSet 字符编码
     */
    public static String encode(String string, String charSet) {
        // An unknown charset name throws here, before any encoding.
        Charset charset = Charset.forName(charSet);
        return encode(string, charset);
    }

    /**
     * Base64 编码
     *
     * @param string  待编码的字符串
     * @param charset 字符编码
     */
    public static String encode(String string, Charset charset) {
        // Base64.DEFAULT wraps long output and ends with a line break, so the result can contain
        // newlines.
        byte[] bytes = Base64.encode(string.getBytes(charset), Base64.DEFAULT);
        return new String(bytes, charset);
    }

    /**
     * Base64 解码
     *
     * @param string  待解码的字符串
     * @param charSet 字符编码
     */
    public static String decode(String string, String charSet) {
        Charset charset = Charset.forName(charSet);
        return decode(string, charset);
    }

    /**
     * Base64 解码
     *
     * @param string  待解码的字符串
     * @param charset 字符编码
     */
    public static String decode(String string, Charset charset) {
        // The decoded bytes are read with the same charset, so it must match the one used before
        // encoding.
        byte[] bytes = Base64.decode(string.getBytes(charset), Base64.DEFAULT);
        return new String(bytes, charset);
    }

}
