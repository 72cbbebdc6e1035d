/*
 * Holds a status-feed response: a status plus resData with four independent lists of posts,
 * companies, users and comments. Status and Comments entries each carry a uid, and Comments also
 * carry a statusId, but the class does no joining. A caller that shows a post together with its
 * author, company and comments has to match entries across the lists itself. Only like_count and
 * comment_count have setters, so those are the two post fields a caller can change after parsing,
 * for example after a local like or comment.
 */
package com.dalvomex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态列表（mystatus）：动态、发布人的公司、相关用户和评论
 */
public class Trends {
    private String status;
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    /**
     * Any of the four lists may be absent from the response; a default Gson parse then leaves that
     * field null, so a getter can return null rather than an empty list.
     */
    public static class ResData {
        private List<Status> status;
        private List<Company> company;
        private List<User> users;
        private List<Comments> comments;

        public List<Status> getStatus() {
            return status;
        }

        public List<Company> getCompany() {
            return company;
        }

        public List<User> getUsers() {
            return users;
        }

        public List<Comments> getComments() {
            return comments;
        }

        /**
         * Serializable, like Comments, so a post can go through Java serialization; Company and
         * User do not implement Serializable, so only these two types can be written that way.
         */
        public static class Status implements Serializable {
            private String id;
            private String uid;
            private String content;
            private String createTime;
            private String image_url;
            /**
             * Counts are strings; to change one, a caller parses it, adjusts it and writes it back
             * through the setter, e.g. "4" becomes "5".
             */
            private String like_count;
            private String comment_count;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getLike_count() {
                return like_count;
            }

            public void setLike_count(String like_count) {
                this.like_count = like_count;
            }

            public String getComment_count() {
                return comment_count;
            }

            public void setComment_count(String comment_count) {
                this.comment_count = comment_count;
            }
        }

        public static class Company {
            private String id;
            private String company_name;
            private String uid;

            public String getId() {
                return id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getUid() {
                return uid;
            }
        }

        public static class User {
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

        public static class Comments implements Serializable {
            private String statusId;
            private String uid;
            private String comment;

            public String getStatusId() {
                return statusId;
            }

            public String getUid() {
                return uid;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
