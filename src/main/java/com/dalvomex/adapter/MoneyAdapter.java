/*
 * Product list adapter that binds rows and handles clicks exactly like SimpleAnimationAdapter.
 */
package com.dalvomex.adapter;

import com.dalvomex.bean.Staff;

import java.util.List;

/**
 * 财赢宝列表，与员工宝、校园宝列表相同
 */
public class MoneyAdapter extends SimpleAnimationAdapter {

    public MoneyAdapter(List<Staff.ResData.Products> list) {
        super(list);
    }
}
