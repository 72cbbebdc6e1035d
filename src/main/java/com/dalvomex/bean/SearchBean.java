/*
 * Holds a user-search response: a status plus a resData list rather than a single object, so a
 * search can yield zero, one or several uids.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 按手机号查找用户（search）
 */
public class SearchBean {

    private String status;
    private List<ResData> resData;

    public String getStatus() {
        return status;
    }

    public List<ResData> getResData() {
        return resData;
    }

    public static class ResData {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
