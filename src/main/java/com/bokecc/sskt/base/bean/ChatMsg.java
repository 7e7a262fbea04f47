/*
 * Serializable chat record carrying a type code, message text, a time string, a filter value and
 * an in/out value, all stored as given by plain accessors.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 聊天记录
 */
public class ChatMsg implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mType;
    private String mMsg;
    private String mTime;
    private int mFilterChat;

    /**
     * Public as well as exposed through getInOut and setInOut, so callers may change it directly;
     * it starts at 0.
     */
    public int inOut = 0;

    /**
     * Candidate type codes; setType accepts any int without checking it against them.
     */
    public static final int TYPE_TXT = 0;//文本聊天信息
    public static final int TYPE_IMG = 1;//图文聊天信息
    public static final int TYPE_SYSTEM_IN_OUT = 2;//入场退场信息


    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public int getFilterChat() {
        return mFilterChat;
    }

    public void setFilterChat(int mFilterChat) {
        this.mFilterChat = mFilterChat;
    }

    public int getInOut() {
        return inOut;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }
}
