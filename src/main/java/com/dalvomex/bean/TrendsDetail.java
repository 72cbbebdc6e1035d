package com.dalvomex.bean;

/**
 * 动态详情的列表项（详情页的评论用CommentTrendsBean）
 */
public class TrendsDetail {
}
