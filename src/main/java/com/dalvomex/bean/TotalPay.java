/*
 * Holds a withdrawable-amount response: a status plus a resData list whose entries each give
 * total_pay and earning_pay as strings. Unlike most beans here, resData is a list, so callers have
 * to pick an element and cope with an empty list.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 已赎回的本金和收益（可提现金额）
 */
public class TotalPay {
    private String status;
    private List<ResData> resData;

    public String getStatus() {
        return status;
    }

    public List<ResData> getResData() {
        return resData;
    }

    public static class ResData {
        private String total_pay;
        private String earning_pay;

        public String getTotal_pay() {
            return total_pay;
        }

        public String getEarning_pay() {
            return earning_pay;
        }
    }
}
