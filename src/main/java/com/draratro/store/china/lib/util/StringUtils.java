/*
 * Holds checks that tolerate null: every pattern check answers false for null and trims its input
 * first, and each pattern is compiled once.
 */
package com.draratro.store.china.lib.util;

import java.util.regex.Pattern;

/**
 * String checks used by beans and forms.
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Exactly 11 digits starting with 1: "10000000000" passes, while anything with a "+" or a
     * country prefix fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern POSTAL_CODE = Pattern.compile("^\\d{6}$");
    /**
     * After "://", the first character may not be blank, '/', '$', '.', '?' or '#', and at least
     * one more non-blank character must follow. Case is ignored, so "HTTP" passes too.
     */
    private static final Pattern URL = Pattern.compile("^(https?)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);
    /**
     * The length limit counts every character left after trimming, inner spaces included.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·\\s]{2,20}$");

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(CharSequence text) {
        // trim drops every character up to the space character, so tabs and newlines also count as
        // blank.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /**
     * A 6-digit postal code.
     */
    public static boolean isPostalCode(String text) {
        return text != null && POSTAL_CODE.matcher(text.trim()).matches();
    }

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    /**
     * 2 to 20 Chinese or Latin letters (spaces and the middle dot allowed).
     */
    public static boolean isValidName(String text) {
        return text != null && NAME.matcher(text.trim()).matches();
    }
}
