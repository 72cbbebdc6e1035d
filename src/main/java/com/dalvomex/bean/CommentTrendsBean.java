/*
 * Immutable comment record built by its constructor and read by TrendsMineDetailAdapter; avatar is
 * the string passed to PicManager for the circular head image.
 */
package com.dalvomex.bean;

/**
 * 动态详情里的一条评论：评论人头像、昵称和内容
 */
public class CommentTrendsBean {
    private String avatar;
    private String nickName;
    private String comment;

    public CommentTrendsBean(String avatar, String nickName, String comment) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.comment = comment;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getComment() {
        return comment;
    }
}
