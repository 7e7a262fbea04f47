// Stand-in for the CC live SDK's room template (com.bokecc.sdk.mobile.live.pojo.TemplateInfo): which
// panels the room has ("1" = on), parsed from the template JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class TemplateInfo {
    private String type;
    private String chatView;
    private String pdfView;
    private String qaView;

    public TemplateInfo() {
    }

    public TemplateInfo(JSONObject json) {
        type = json.optString("type");
        chatView = json.optString("chatView", "0");
        pdfView = json.optString("pdfView", "0");
        qaView = json.optString("qaView", "0");
    }

    public boolean hasChat() {
        return "1".equals(chatView);
    }

    public boolean hasDoc() {
        return "1".equals(pdfView);
    }

    public boolean hasQa() {
        return "1".equals(qaView);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
    }

    public void setDescription(String description) {
    }

    public void setChatView(String chatView) {
        this.chatView = chatView;
    }

    public void setPdfView(String pdfView) {
        this.pdfView = pdfView;
    }

    public String getQaView() {
        return qaView;
    }

    public void setQaView(String qaView) {
        this.qaView = qaView;
    }

    public void setStatus(String status) {
    }
}
