/*
 * Wraps a status string and a resData payload whose list holds mystatus rows of id, uid,
 * nick_name, amount, earnings and award, all as strings. The layout matches RewardDigg, but the
 * types are separate. resData is inner to WealthDigg and mystatus is inner to resData, so a row
 * needs a resData, which needs a WealthDigg, e.g. w.new resData(list) and then r.new
 * mystatus(...). Nothing here converts or validates the amounts.
 */
package com.dalvomex.bean;

import java.io.Serializable;
import java.util.List;

public class WealthDigg {
    private String status;
    private resData resData;

    public WealthDigg(String status, resData resData) {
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
        // Embeds the toString of resData, e.g. WealthDigg{status='0',
        // resData=resData{mystatus=[]}} when the list is empty.
        return "WealthDigg{" +
                "status='" + status + '\'' +
                ", resData=" + resData +
                '}';
    }

    public class resData implements Serializable {
        /**
         * The field is public and also has accessors; the shared name of the field and the row
         * type is resolved by context.
         */
        public  List<mystatus> mystatus;

        /**
         * Keeps the given list reference, so later changes to that list show through getMystatus.
         */
        public resData(List<mystatus> mystatus) {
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
            return "resData{" +
                    "mystatus=" + mystatus +
                    '}';
        }

        /**
         * One row; the constructor fills its six private fields in parameter order.
         */
        public class mystatus {
            private String  id;
            private String  uid;
            private String  nick_name;
            private String  amount;
            private String  earnings;
            private String  award;


            /**
             * No argument is checked for null or for numeric format.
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
                // Quotes every field, so a null amount appears as amount='null'.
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
