/*
 * Immutable record of one transaction: the constructor sets type, amount, date and balance once,
 * and only getters follow. All four are strings, so the record does no formatting or validation of
 * its own.
 */
package com.dalvomex.bean;

/**
 * 一条交易记录
 */
public class Transaction {
    private String type;
    private String amount;
    private String date;
    private String balance;

    public Transaction(String type, String amount, String date, String balance) {
        this.type = type;
        this.amount = amount;
        this.date = date;
        this.balance = balance;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getBalance() {
        return balance;
    }
}
