/*
 * Holds a captcha response: a status plus a resData object whose single captcha string is what the
 * server returned.
 */
package com.dalvomex.bean;

/**
 * 验证码接口的返回结果
 */
public class SecurityCodeBean {

    private String status;
    private resData resData;

    public String getStatus() {
        return status;
    }

    public resData getResData() {
        return resData;
    }

    public static class resData {
        private String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }
}
