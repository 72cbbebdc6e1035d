/*
 * Friend-detail reply: a status plus ResData with a user list, a company list and an isFriend
 * flag. User and Company are nested directly in Friendsbean rather than in ResData, so they are
 * named Friendsbean.User and Friendsbean.Company.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 好友资料（frienddetail）：用户、公司和是否已是好友
 */
public class Friendsbean {

    private String status;
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData {
        private List<User> user;
        private List<Company> company;
        /**
         * Kept as a string, not a boolean, so callers compare its text value.
         */
        private String isFriend;

        public List<User> getUser() {
            return user;
        }

        public List<Company> getCompany() {
            return company;
        }

        public String getIsFriend() {
            return isFriend;
        }
    }

    public static class User {
        private String nick_name;
        private String userName;
        private String introduce;
        /**
         * birthday and sex are raw strings with no parsing here.
         */
        private String birthday;
        private String avatar;
        private String sex;

        public String getNick_name() {
            return nick_name;
        }

        public String getUserName() {
            return userName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }
    }

    public static class Company {
        private String company_name;

        public String getCompany_name() {
            return company_name;
        }
    }
}
