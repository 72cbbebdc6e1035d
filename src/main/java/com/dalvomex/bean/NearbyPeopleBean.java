/*
 * Holds a parsed nearby-people response: a status plus resData, which carries two separate lists.
 * users holds profile fields for each person, and nearby holds entries whose only reachable data
 * is the uid inside their Obj. Nothing here ties the two lists together, so a caller that pairs a
 * nearby entry with its profile has to match them by uid itself.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 附近的人（findnearby）：users为用户资料，nearby为距离和坐标
 */
public class NearbyPeopleBean {
    private String status;
    private resData resData;

    public String getStatus() {
        return status;
    }

    public resData getResData() {
        return resData;
    }

    public static class resData {
        private List<users> users;
        private List<Nearby> nearby;

        public List<users> getUsers() {
            return users;
        }

        public List<Nearby> getNearby() {
            return nearby;
        }

        public static class users {
            /**
             * With a default Gson parse, each field name here, spellings such as instroduce
             * included, is the response key it is filled from, so renaming a field changes what it
             * receives.
             */
            private String uid;
            private String avatar;
            private String nick_name;
            private String instroduce;
            private String sex;
            private String isBig;

            public String getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getInstroduce() {
                return instroduce;
            }

            public String getSex() {
                return sex;
            }

            public String getIsBig() {
                return isBig;
            }
        }

        public static class Nearby {
            private Obj obj;

            public Obj getObj() {
                return obj;
            }
        }

        public static class Obj {
            private String uid;

            public String getUid() {
                return uid;
            }
        }
    }
}
