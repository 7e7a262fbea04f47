/*
 * Immutable option for the bottom dialog: content1 is the shown label, and content2 is the value
 * matched against the adapter's current value to pick the highlight color. The fields are set only
 * in the constructor.
 */
package com.galnevex.studyplatform.view.dialog;

/**
 * 底部弹窗中的一项：id，content1 为显示名称，content2 为对应的值（如区号 "+86"）。
 */
public class DialogBtnData {

    private int id;
    private String content1;
    private String content2;

    public DialogBtnData(int id, String content1, String content2) {
        this.id = id;
        this.content1 = content1;
        this.content2 = content2;
    }

    public int getId() {
        return id;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    @Override
    public String toString() {
        return "DialogBtnData{id=" + id + ", content1='" + content1 + "', content2='" + content2 + "'}";
    }
}
