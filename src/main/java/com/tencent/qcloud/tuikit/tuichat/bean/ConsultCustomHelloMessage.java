/*
 * A serializable bean carried by the consult custom chat messages. Numeric fields default to -1
 * and strings to empty text to mean not set, except businessID and text, which start filled.
 * toString lists every field for logging.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import android.util.Log;

import java.io.Serializable;

/**
 * 问诊自定义消息
 */
public class ConsultCustomHelloMessage implements Serializable {
    private int state = -1;//1:未确认支付、  2:用户已提交（只有用户自己使用）、 3:不同意、4：同意（用户端专用）、 5：开始问诊、6：倒计时结束 7:取消问诊
    /**
     * businessID defaults to "consult_service", so a newly built instance already carries that
     * identifier.
     */
    public String businessID = "consult_service";
    public String text = "我们的倾诉订单现在已经可以开始了！请点击下方的 “确认开始” 按钮，以正式开启倾诉服务。一旦你确认开始，我将全心倾听你的诉说，希望我能给你带来帮助。";
    public int version = 0;
    public int type = -1;//1系统 2心理师 3未知(只能是用户） 4自定义他方
    public int orderId = -1;
    public String msgType = "";//consult_cancel:取消问诊自定义消息 消息体中 ,    consult_refuse:拒绝接单自定义消息消息体中 ,     consult_hello:开场白消息
    public long time = -1;
    public int confirmSend = -1;//1发送、2已发送
    public String roomId = "";
    public int surplusDuration = -1;

    public int getState() {
        // Every read and write of state is logged under the ConsultMessageView tag, so state
        // changes can be traced in the log.
        Log.d("ConsultMessageView", "ConsultCustomHelloMessage getState state " + state);
        return state;
    }

    public void setState(int state) {
        Log.d("ConsultMessageView", "ConsultCustomHelloMessage setState " + "state " + state);
        this.state = state;
    }

    public ConsultCustomHelloMessage() {
    }

    @Override
    public String toString() {
        return "ConsultCustomHelloMessage{" +
                "state=" + state +
                ", businessID='" + businessID + '\'' +
                ", text='" + text + '\'' +
                ", version=" + version +
                ", type=" + type +
                ", orderId=" + orderId +
                ", msgType='" + msgType + '\'' +
                ", time=" + time +
                ", confirmSend=" + confirmSend +
                ", roomId='" + roomId + '\'' +
                ", surplusDuration=" + surplusDuration +
                '}';
    }
}
