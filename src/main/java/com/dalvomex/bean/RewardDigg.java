/*
 * Models a response with a status string and a resData payload that holds a list of mystatus rows.
 * Each row has id, uid, nick_name, amount, earnings and award strings. resData is an inner class
 * of RewardDigg and mystatus is an inner class of resData, so a row is created through a resData
 * instance, which is itself created through a RewardDigg. Values are stored as given, and the
 * amount fields are not parsed.
 */
package com.dalvomex.bean;

import java.io.Serializable;
import java.util.List;

public class RewardDigg {
    private String status;
    private resData resData;

    public RewardDigg(String status, resData resData) {
        this.status = status;
        this.resData = resData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public resData getResData() {
        return resData;
    }

    public void setResData(resData resData) {
        this.resData = resData;
    }

    @Override
    public String toString() {
        // Nests the payload's own toString, e.g. RewardDigg{status='1',
        // resData=resData{mystatus=[mystatus{id='7', ...}]}}; a null resData prints as
        // resData=null.
        return "RewardDigg{" +
                "status='" + status + '\'' +
                ", resData=" + resData +
                '}';
    }

    public class resData implements Serializable {
        /**
         * Inside resData the name mystatus stands for both this field and the row type; in
         * List<mystatus> it refers to the class.
         */
        public  List<mystatus> mystatus;

        public resData(List<mystatus> mystatus) {
            // Keeps the given list reference, so later changes to that list show through
            // getMystatus.
            this.mystatus = mystatus;
        }

        public List<mystatus> getMystatus() {
            return mystatus;
        }

        public void setMystatus(List<mystatus> mystatus) {
            this.mystatus = mystatus;
        }

        @Override
        public String toString() {
            // The list part uses the list's own toString, which puts the rows in brackets
            // separated by commas; an empty list prints as [].
            return "resData{" +
                    "mystatus=" + mystatus +
                    '}';
        }

        /**
         * The fields are private and can be reached only through the getters and setters below.
         */
        public class mystatus {
            private String  id;
            private String  uid;
            private String  nick_name;
            private String  amount;
            private String  earnings;
            private String  award;


            /**
             * Arguments are assigned in declaration order; none is checked for null or for its
             * format.
             */
            public mystatus(String id, String uid, String nick_name, String amount, String earnings, String award) {
                this.id = id;
                this.uid = uid;
                this.nick_name = nick_name;
                this.amount = amount;
                this.earnings = earnings;
                this.award = award;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getEarnings() {
                return earnings;
            }

            public void setEarnings(String earnings) {
                this.earnings = earnings;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            @Override
            public String toString() {
                return "mystatus{" +
                        "id='" + id + '\'' +
                        ", uid='" + uid + '\'' +
                        ", nick_name='" + nick_name + '\'' +
                        ", amount='" + amount + '\'' +
                        ", earnings='" + earnings + '\'' +
                        ", award='" + award + '\'' +
                        '}';
            }
        }


    }
}
