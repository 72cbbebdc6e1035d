/*
 * Read-only reply of a card-number lookup: a status at the top, then resData wrapping a Resulsts
 * with the return message, bank name and bank code. There are getters only, so values must be set
 * by whatever fills these fields.
 */
package com.dalvomex.bean;

/**
 * 银行卡卡bin查询结果
 */
public class BankCard {
    private String status;
    private ResData resData;

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public static class ResData {
        private Resulsts resulsts;

        public Resulsts getResulsts() {
            return resulsts;
        }
    }

    public static class Resulsts {
        private String ret_msg;
        private String bank_name;
        private String bank_code;

        public String getRet_msg() {
            return ret_msg;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_code() {
            return bank_code;
        }
    }
}
