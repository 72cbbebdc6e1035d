/*
 * Mutable holder for one bank card's logo drawable, bank name and card number. The values come
 * from the three-argument constructor or the setters, and the no-argument constructor leaves all
 * three null.
 */
package com.dalvomex.bean;

import android.graphics.drawable.Drawable;

/**
 * 主要功能:银行卡所需要的信息的Bean类
 */
public class BankCardBean {
    private Drawable mLogo;
    private String mBank;
    private String mNumber;

    public BankCardBean(Drawable mLogo, String mBank, String mNumber) {
        this.mLogo = mLogo;
        this.mBank = mBank;
        this.mNumber = mNumber;
    }

    public BankCardBean() {

    }

    public Drawable getLogo() {
        return mLogo;
    }

    public String getBank() {
        return mBank;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setLogo(Drawable mLogo) {
        this.mLogo = mLogo;
    }

    public void setBank(String mBank) {
        this.mBank = mBank;
    }

    public void setNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    @Override
    public String toString() {
        // Prints the logo with the Drawable's own toString and quotes the other two, e.g.
        // mBank='X', mNumber='123'; a null field prints as null.
        return "BankCardBean{" +
                "mLogo=" + mLogo +
                ", mBank='" + mBank + '\'' +
                ", mNumber='" + mNumber + '\'' +
                '}';
    }
}
