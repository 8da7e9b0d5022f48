/*
 * Maps each character of LOWER to the one at the same index in UPPER for display only, so 'a'
 * shows as 'A'; the field's text keeps the letters as typed.
 */
package com.draratro.store.china.common;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters of a tax id as upper case while it is typed.
 */
public class CompanyInputTransformation extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
