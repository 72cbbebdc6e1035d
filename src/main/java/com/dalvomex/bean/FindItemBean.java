/*
 * Holder for one list row: an int title, an optional int hint, a String icon, an optional String
 * information and a Drawable arrow. Each constructor fills a different subset of these. Any field
 * a constructor skips keeps its default, which is 0 for hint and null for the references.
 */
package com.dalvomex.bean;

import android.graphics.drawable.Drawable;

/**
 * 主要功能:"发现"页面中listview每一行所需要的信息的Bean类
 */
public class FindItemBean {
    private int title;
    private int hint;
    private Drawable arrow;
    private String information;

    private String icon;


    public FindItemBean(String icon, int title, int hint, Drawable arrow) {
        this.icon = icon;
        this.title = title;
        this.hint = hint;
        this.arrow = arrow;
    }


    /**
     * Takes information in place of hint, so getHint returns 0 for rows built this way.
     */
    public FindItemBean(String icon, int title, String information, Drawable arrow) {
        this.icon = icon;
        this.title = title;
        this.information = information;
        this.arrow = arrow;
    }

    public FindItemBean(String icon, int title, Drawable arrow) {
        this.icon = icon;
        this.title = title;

        this.arrow = arrow;
    }

    /**
     * Leaves icon, hint and information unset, which gives null, 0 and null.
     */
    public FindItemBean(int title, Drawable arrow) {
        this.title = title;
        this.arrow = arrow;
    }

    public FindItemBean() {

    }


    public String getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public int getHint() {
        return hint;
    }

    public Drawable getArrow() {
        return arrow;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public void setArrow(Drawable arrow) {
        this.arrow = arrow;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    @Override
    public String toString() {
        // Prints icon, title, hint and arrow; information is not included.
        return "FindItemBean{" +
                "icon=" + icon +
                ", title=" + title +
                ", hint=" + hint +
                ", arrow=" + arrow +
                '}';
    }
}
