/*
 * Checks an email address against one regular expression after trimming it; null or empty input is
 * invalid.
 */
package com.draralia.teacher.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidationUtils {

    // local@domain.tld: no spaces, one @, a dot in the domain, a top-level part of 2+ letters
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}
