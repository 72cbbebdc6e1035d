/*
 * Reply for the event list: a status plus a resData whose products list holds one entry per event
 * with title, start and end times, and jion_number. The nested class names resData and products
 * are lowercase and reused as field types, so a field and its type share a name.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 最新活动列表
 */
public class EventBean {
    private String status;
    private resData resData;

    public String getStatus() {
        return status;
    }

    public resData getResData() {
        return resData;
    }

    public static class resData {
        private List<products> products;

        public List<products> getProducts() {
            return products;
        }

        public static class products {
            private String title;
            private String start_time;
            private String end_time;
            private String jion_number;

            public String getTitle() {
                return title;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getJion_number() {
                return jion_number;
            }
        }
    }
}
