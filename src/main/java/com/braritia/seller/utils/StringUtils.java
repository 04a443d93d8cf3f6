/*
 * Stateless checks and formatters; the patterns are compiled once, each check returns false for
 * null, and appendUrl reuses isHttpUrl to keep absolute links.
 */
package com.braritia.seller.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Checks of user input, price and colour formatting.
 */
public class StringUtils {
    /**
     * Exactly 11 digits starting with 1, as 13800138000; spaces, dashes or a country code fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * At least one dot is needed after the @, so user@localhost fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Han characters of the basic block plus the middle dot; an empty string fails.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");
    /**
     * Must start with a letter, then letters, spaces, slashes or dots.
     */
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z][A-Za-z /.]*$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isEmpty(String str) {
        // trim makes a string of only spaces count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobilePhoneVerify(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    public static boolean isEnglish(String str) {
        return str != null && ENGLISH.matcher(str).matches();
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * A resident ID number of 18 characters: birth date and the check character of GB 11643.
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        String birth = idCard.substring(6, 14);
        // The birth digits must come back unchanged through a parse and reformat, so a text that
        // DateUtil reads as another day fails.
        if (!birth.equals(DateUtil.formatDate(DateUtil.getDate(birth, "yyyyMMdd"), "yyyyMMdd"))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only the first 17 characters, all digits here, are weighted; charAt(i) - '0' is the
            // digit's value.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 picks the expected character, e.g. a remainder of 2 needs X; a lower-case x
        // matches too.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * Two decimals, trailing zeros dropped: "12.50" gives "12.5", "8.00" gives "8".
     */
    public static String priceFormat(String price) {
        if (isEmpty(price)) {
            return "";
        }
        try {
            // Half up to cents: "12.345" gives "12.35"; toPlainString keeps "100.00" as "100"
            // instead of "1E+2".
            BigDecimal value = new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            return value.toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged.
            return price;
        }
    }

    /**
     * HTML markup that shows the text in the colour, for Html.fromHtml.
     */
    public static String getStringColor(String text, int color) {
        // Masking drops alpha: 0xFFFF0000 gives "#FF0000".
        return String.format("<font color=\"#%06X\">%s</font>", color & 0xFFFFFF, text);
    }

    /**
     * Joins a base URL and a path with exactly one slash; an absolute path is kept as it is.
     */
    public static String appendUrl(String base, String path) {
        if (path == null) {
            return base;
        }
        if (isHttpUrl(path)) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    /**
     * Upper-case hex bytes separated by colons, as "AB:01:FF".
     */
    public static String byte2HexFormatted(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", bytes[i] & 0xff));
        }
        return builder.toString();
    }
}
