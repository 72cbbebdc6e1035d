/*
 * Immutable message row set only by its constructor. avatar is an int drawable resource id passed
 * straight to setImageResource, while name, content and time are shown as given.
 */
package com.dalvomex.bean;

/**
 * 消息列表的一行：头像、昵称、内容、时间
 */
public class Message {
    private int avatar;
    private String name;
    private String content;
    private String time;

    public Message(int avatar, String name, String content, String time) {
        this.avatar = avatar;
        this.name = name;
        this.content = content;
        this.time = time;
    }

    public int getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
