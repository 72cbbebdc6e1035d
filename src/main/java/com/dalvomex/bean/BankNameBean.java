/*
 * Nested read-only reply: a status plus resData, whose Resulsts holds card_list, a list of Card
 * entries each carrying only brabank_name. Callers walk getResData, getResulsts and getCard_list,
 * and any level left unset is null.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 按银行和城市查询的支行列表
 */
public class BankNameBean {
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
        private List<Card> card_list;

        public List<Card> getCard_list() {
            return card_list;
        }
    }

    public static class Card {
        private String brabank_name;

        public String getBrabank_name() {
            return brabank_name;
        }
    }
}
