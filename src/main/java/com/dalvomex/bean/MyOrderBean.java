/*
 * My-orders reply: a status plus ResData holding the user's Orders and a list of
 * Staff.ResData.Products, with each order carrying a product_id. Every level implements
 * Serializable, so the bean can be passed in an Intent or saved in a Bundle.
 */
package com.dalvomex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单和订单对应的产品
 */
public class MyOrderBean implements Serializable {
    private String status;
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData implements Serializable {
        /**
         * Serializing this bean also requires Staff.ResData.Products to be Serializable; otherwise
         * writing it throws NotSerializableException.
         */
        private List<Staff.ResData.Products> products;
        private List<Orders> orders;

        public List<Staff.ResData.Products> getProducts() {
            return products;
        }

        public List<Orders> getOrders() {
            return orders;
        }

        /**
         * status：0不显示，1投资中，2已赎回；时间为yyyyMMddHHmmss
         */
        public static class Orders implements Serializable {
            private String id;
            private String amount;
            /**
             * order_dt and order_end_dt are unparsed strings; formatting is up to the caller.
             */
            private String order_dt;
            private String order_no;
            private String product_id;
            /**
             * status is a string code, so compare it as text, e.g. "1" rather than 1.
             */
            private String status;
            private String order_end_dt;
            private String earnings;
            private String reward;

            public String getId() {
                return id;
            }

            public String getAmount() {
                return amount;
            }

            public String getOrder_dt() {
                return order_dt;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getStatus() {
                return status;
            }

            public String getOrder_end_dt() {
                return order_end_dt;
            }

            public String getEarnings() {
                return earnings;
            }

            public String getReward() {
                return reward;
            }
        }
    }
}
