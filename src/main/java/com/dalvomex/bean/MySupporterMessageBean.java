/*
 * Holds a parsed visit-history response: a status string and a resData object whose seehistory
 * list has one entry per visit. Each entry carries the visitor's nick_name, avatar and createTime
 * as strings.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 谁看过我（seeme）：来访记录
 */
public class MySupporterMessageBean {

    private String status;
    private resData resData;

    public String getStatus() {
        return status;
    }

    public resData getResData() {
        return resData;
    }

    public static class resData {
        private List<seehistory> seehistory;

        public List<seehistory> getSeehistory() {
            return seehistory;
        }

        public static class seehistory {
            private String nick_name;
            private String avatar;
            /**
             * Kept as the raw string; AttentionToMeAdapter reads characters 11 to 15 of it for the
             * hour and minutes.
             */
            private String createTime;

            public String getNick_name() {
                return nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
