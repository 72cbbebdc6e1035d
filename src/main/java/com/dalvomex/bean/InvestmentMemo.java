/*
 * Investment-record reply for a product: ResData carries orders in products and investor profiles
 * in users, joined by uid. InvestmentMemoAdapter lists one row per order and takes the first eight
 * characters of order_dt as the date.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 产品投资记录：该产品的订单和投资人
 */
public class InvestmentMemo {

    private String status;
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData {
        private List<Products> products; // 订单
        private List<Users> users; // 投资人

        public List<Products> getProducts() {
            return products;
        }

        public List<Users> getUsers() {
            return users;
        }

        public static class Products {
            private String uid;
            /**
             * amount is text; the adapter only appends a currency suffix, so no numeric rounding
             * happens.
             */
            private String amount;
            private String order_dt; // yyyyMMddHHmmss

            public String getUid() {
                return uid;
            }

            public String getAmount() {
                return amount;
            }

            public String getOrder_dt() {
                return order_dt;
            }
        }

        public static class Users {
            /**
             * Join key matched against Products.uid.
             */
            private String uid;
            private String nick_name;

            public String getUid() {
                return uid;
            }

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
