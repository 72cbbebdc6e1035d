/*
 * Holds a product-list response: a status plus resData with a list of products, each described
 * entirely by strings. Numeric-looking values such as earnings, days, amount and process stay as
 * text, so any caller that does arithmetic with them has to parse them and handle bad input.
 */
package com.dalvomex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 理财产品列表（productlist）：type 0 财赢宝，1 员工宝，2 校园宝
 */
public class Staff {
    private String status;
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData {
        private List<Products> products;

        public List<Products> getProducts() {
            return products;
        }

        /**
         * Serializable so a product can go through Java serialization; this works because every
         * field is a String.
         */
        public static class Products implements Serializable {
            private String id;
            /**
             * Held as a string, so the 0, 1 and 2 codes in the class comment must be compared as
             * text, e.g. "1".equals(type).
             */
            private String type;
            private String name;
            private String earnings;
            private String days;
            private String days_num;
            private String amount;
            private String process;
            private String company_id;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getEarnings() {
                return earnings;
            }

            public String getDays() {
                return days;
            }

            public String getDays_num() {
                return days_num;
            }

            public String getAmount() {
                return amount;
            }

            public String getProcess() {
                return process;
            }

            public String getCompany_id() {
                return company_id;
            }
        }
    }
}
