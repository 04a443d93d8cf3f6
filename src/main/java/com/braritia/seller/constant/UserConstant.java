/*
 * Holds length limits for user-entered fields, along with static validators. Four of the
 * validators match the whole input against a regex whose bounds repeat the constants, and three
 * check the trimmed length against a minimum and maximum constant. The validators share no state,
 * and each regex is compiled again on every call.
 */
package com.braritia.seller.constant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserConstant {
    public static final int VISITOR_SPELL_MAX_LENGTH = 64;//游客拼音 最大长度：64
    public static final int VISITOR_SPELL_MIN_LENGTH = 1;//游客拼音 最小长度：1
    public static final int VISITOR_OTHER_MAX_LENGTH = 40;//游客其他信息 最大长度：40
    public static final int VISITOR_OTHER_MIN_LENGTH = 1;//游客其他信息 最小长度：1
    public static final int CONTACT_NAME_MAX_LENGTH = 64;//联系人姓名 最大长度：64
    public static final int CONTACT_NAME_MIN_LENGTH = 1;//联系人姓名 最小长度：1 (去掉首尾空格)
    public static final int PASSWORD_MAX_LENGTH = 20;//密码 最大长度：20
    public static final int FLIGHT_MAX_LENGTH = 15; //航班号最大长度：15
    public static final int PASSWORD_MIN_LENGTH = 6;//密码 最小长度：6
    public static final int TRAIN_MAX_LENGTH = 15; //车次最大长度：15
    public static final int USER_NAME_MIN_LENGTH = 6;//用户名 最小长度：6
    public static final int USER_NAME_MAX_LENGTH = 16;//用户名 最大长度：16
    public static final int RECOMMEND_CODE_LENGTH = 4;//邀请码 长度：4
    public static final int PHONE_MAX_LENGTH = 11;//手机 长度：11
    public static final int PHONE_CODE_LENGTH = 6;//验证码 长度：6


    /**
     * Accepts 15 to 18 ASCII letters or digits. matches() must cover the whole string, so "ABC123"
     * fails on length. A null argument goes straight to the matcher, while the trim-based checks
     * return false for null.
     */
    public static boolean isLicense(String license) {
        String licenseRule = "^[A-Za-z0-9]{15,18}";//license number
        Pattern p = Pattern.compile(licenseRule);
        Matcher match = p.matcher(license);
        return match.matches();
    }

    /**
     * The bounds {6,16} repeat USER_NAME_MIN_LENGTH and USER_NAME_MAX_LENGTH. For example,
     * "abc123" passes, while "abc12" (5 characters) and "abc_123" (underscore) fail.
     */
    public static boolean checkUserName(String userName) {
        String licenseRule = "^[A-Za-z0-9]{6,16}";//字母或数字
        Pattern p = Pattern.compile(licenseRule);
        Matcher match = p.matcher(userName);
        return match.matches();
    }

    /**
     * The bounds {6,20} repeat PASSWORD_MIN_LENGTH and PASSWORD_MAX_LENGTH, and anything other
     * than ASCII letters and digits is rejected.
     */
    public static boolean checkPassword(String password) {
        String licenseRule = "^[A-Za-z0-9]{6,20}";//字母或数字
        Pattern p = Pattern.compile(licenseRule);
        Matcher match = p.matcher(password);
        return match.matches();
    }

    /**
     * Requires exactly RECOMMEND_CODE_LENGTH characters, all letters, so "abcd" passes and "ab12"
     * fails.
     */
    public static boolean isRecommend(String license) {
        String licenseRule = "^[A-Za-z]{4}";//字母
        Pattern p = Pattern.compile(licenseRule);
        Matcher match = p.matcher(license);
        return match.matches();
    }

    /**
     * 联系人姓名校验
     */
    public static boolean checkConstactName(String constactName) {
        // Returns false for null. Otherwise the length after trim must lie between 1 and 64, so "
        // " gives 0 and fails, while " Li " gives 2 and passes, and inner spaces still count.
        boolean flag = false;
        if (constactName != null) {
            int len = constactName.trim().length();
            if (len >= UserConstant.CONTACT_NAME_MIN_LENGTH && len <= UserConstant.CONTACT_NAME_MAX_LENGTH) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 游客拼音校验
     */
    public static boolean checkVisitorSpell(String visitorSpell) {
        // Uses the same trimmed-length rule as the contact name, with the visitor spelling limits
        // of 1 to 64.
        boolean flag = false;
        if (visitorSpell != null) {
            int len = visitorSpell.trim().length();
            if (len >= UserConstant.VISITOR_SPELL_MIN_LENGTH && len <= UserConstant.VISITOR_SPELL_MAX_LENGTH) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 游客其他信息校验
     */
    public static boolean checkVisitorOther(String visitorOther) {
        // Uses the same trimmed-length rule, with a narrower upper bound of 40, so 41 non-blank
        // characters fail.
        boolean flag = false;
        if (visitorOther != null) {
            int len = visitorOther.trim().length();
            if (len >= UserConstant.VISITOR_OTHER_MIN_LENGTH && len <= UserConstant.VISITOR_OTHER_MAX_LENGTH) {
                flag = true;
            }
        }
        return flag;
    }
}
