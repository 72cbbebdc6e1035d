/*
 * Friend-list reply: a status plus ResData carrying friendlist, whose entries hold only
 * friend_uid, and users, profiles with uid, avatar and nick_name.
 */
package com.dalvomex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 好友列表（friendlist）：users与friendlist一一对应
 */
public class FriendListBean {
    private String status;
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData {
        private List<Friendlist> friendlist;
        private List<Users> users;

        public List<Friendlist> getFriendlist() {
            return friendlist;
        }

        public List<Users> getUsers() {
            return users;
        }

        public static class Friendlist {
            private String friend_uid;

            public String getFriend_uid() {
                return friend_uid;
            }
        }

        /**
         * Serializable, so one profile can travel alone as an Intent or Bundle extra; the
         * enclosing classes are not serializable, and as a static nested class this one carries no
         * outer reference.
         */
        public static class Users implements Serializable {
            private String uid;
            private String avatar;
            private String nick_name;

            public String getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
