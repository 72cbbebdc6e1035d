/*
 * Feeds a list of strings to a wheel view through WheelAdapter, with a maximum length given by the
 * caller or -1 by default.
 */
package com.dalvomex.adapter;

import com.dalvomex.view.wheelview.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter backed by a list of strings.
 */
public class ProvinceAdapter implements WheelAdapter {

    /** The default maximum length */
    public static final int DEFAULT_LENGTH = -1;

    private List<String> data;
    private int length;

    public ProvinceAdapter(List<String> cityData, int length) {
        this.data = cityData;
        this.length= length;
    }

    public ProvinceAdapter(List<String> cityData) {
        this(cityData, DEFAULT_LENGTH);
    }

    /**
     * Indexes outside 0 to size-1 return null and do not throw.
     */
    public String getItem(int index) {
        if (index >= 0 && index < data.size()) {
            return data.get(index);
        }
        return null;
    }

    public int getItemsCount() {
        return data.size();
    }

    public int getMaximumLength() {
        return length;
    }
}
