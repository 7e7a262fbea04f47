/*
 * Carries one batch of replay history: page animation, answers, a drawing string, chat logs,
 * broadcast messages, page-change info and questions. Every field except the drawing string starts
 * as an empty object or list, so the getters return non-null values until a setter stores null.
 * Getters hand out the stored references themselves, so a caller that changes a returned list
 * changes this object.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.doc.docsdk.bean.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;

import java.util.ArrayList;
import java.util.List;

public class CCHistoryInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReplayStaticPageAnimation animation = new ReplayStaticPageAnimation();
    private List<Answer> answers = new ArrayList();
    /**
     * Has no initializer, so it stays null until setDrawString is called.
     */
    private String drawString;
    private ArrayList<ChatMessage> historyChatLogs = new ArrayList();
    private ArrayList<BroadCastMsg> msgList = new ArrayList();
    private PageInfo pageChangeInfo = new PageInfo();
    private List<Question> questions = new ArrayList();

    public ReplayStaticPageAnimation getAnimation() {
        return this.animation;
    }

    public List<Answer> getAnswers() {
        return this.answers;
    }

    public String getDrawString() {
        return this.drawString;
    }

    public ArrayList<ChatMessage> getHistoryChatLogs() {
        return this.historyChatLogs;
    }

    public ArrayList<BroadCastMsg> getMsgList() {
        return this.msgList;
    }

    public PageInfo getPageChangeInfo() {
        return this.pageChangeInfo;
    }

    public List<Question> getQuestions() {
        return this.questions;
    }

    public void setAnimation(ReplayStaticPageAnimation animation) {
        this.animation = animation;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setDrawString(String drawString) {
        this.drawString = drawString;
    }

    /**
     * Stores the given list as-is. Later changes made through either reference are seen by both.
     */
    public void setHistoryChatLogs(ArrayList<ChatMessage> historyChatLogs) {
        this.historyChatLogs = historyChatLogs;
    }

    public void setMsgList(ArrayList<BroadCastMsg> msgList) {
        this.msgList = msgList;
    }

    public void setPageChangeInfo(PageInfo pageChangeInfo) {
        this.pageChangeInfo = pageChangeInfo;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
