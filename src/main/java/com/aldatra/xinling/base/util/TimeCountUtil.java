/*
 * Only a holder for the callback interface through which a countdown reports its ticks and its
 * end.
 */
package com.aldatra.xinling.base.util;

/**
 * 倒计时的回调。
 */
public class TimeCountUtil {

    public interface OverTime {
        /** 倒计时结束 */
        void overTime();

        /** 剩余时间更新 */
        void updateTime(String time);
    }
}
