/*
 * Comment list for a friend's post detail; it adds nothing to TrendsMineDetailAdapter and binds
 * rows exactly as that class does.
 */
package com.dalvomex.activity;

import com.dalvomex.adapter.TrendsMineDetailAdapter;
import com.dalvomex.bean.CommentTrendsBean;

import java.util.List;

/**
 * 好友动态详情的评论列表，与我的动态详情相同
 */
public class TrendsDetailAdapter extends TrendsMineDetailAdapter {

    public TrendsDetailAdapter(List<CommentTrendsBean> list) {
        super(list);
    }
}
