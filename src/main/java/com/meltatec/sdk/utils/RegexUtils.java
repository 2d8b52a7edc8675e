/*
 * Static format checks; each returns false for null. Pattern.matches requires the whole string to
 * match and compiles the pattern on every call.
 */
package com.meltatec.sdk.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    private static final String ID_CARD15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
    /**
     * 18-character form: six digits, a four-digit year with a non-zero first digit, month and day
     * fields, three digits, and a last digit or X in either case.
     */
    private static final String ID_CARD18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";

    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches(EMAIL, email);
    }

    /**
     * Passwords are 6 to 20 characters long.
     */
    public static boolean checkPasswdLength(String passwd) {
        // The bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail.
        return passwd != null && passwd.length() >= 6 && passwd.length() <= 20;
    }

    public static boolean isIDCard15(String card) {
        return card != null && Pattern.matches(ID_CARD15, card);
    }

    public static boolean isIDCard18(String card) {
        return card != null && Pattern.matches(ID_CARD18, card);
    }
}
