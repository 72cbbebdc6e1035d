/*
 * Checks mainland mobile numbers with a regular expression.
 */
package com.dalvomex.utils;

import android.text.TextUtils;

/**
 * 手机号校验
 */
public class MobileUtil {

    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean isMobile(String phone) {
        // The second digit must be 3 to 9, followed by nine more digits: "13800000001" passes,
        // while "12800000000" and "1380000" fail.
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
