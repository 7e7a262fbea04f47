// Stand-in for com.bokecc.doc.docsdk.bean.DownLoadResponseBean (live SDK internal), written from its callers.
package com.bokecc.doc.docsdk.bean;

public class DownLoadResponseBean {
    private int code;
    private String msg;
    private boolean success;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
