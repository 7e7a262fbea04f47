/*
 * Samples the device's received traffic once per second and posts the download rate as text to a
 * caller-supplied Handler. startShowNetSpeed sets a baseline of kilobytes and time, then a Timer
 * thread runs showNetSpeed, which divides the change by the elapsed time and advances the
 * baseline; stopNetSpeed ends the sampling.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {
    private Context context;
    private Handler mHandler;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    Timer timer;
    TimerTask task;


    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        // Cancels any earlier timer so repeated starts don't run two samplers; a cancelled Timer
        // can't be scheduled again, hence the new one below.
        stopNetSpeed();
        task = new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        };
        timer = new Timer();
        timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
    }

    private long getTotalRxBytes() {
        // Whole KB of all traffic received by the device; 0 when the per-uid counter returns -1,
        // which TrafficStats uses for unsupported.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == -1 ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    private void showNetSpeed() {

        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        if (nowTimeStamp - lastTimeStamp > 0) {
            // KB gained times 1000 over elapsed milliseconds: 512 KB over 1000 ms gives 512 KB/s;
            // the > 0 guard above prevents division by zero.
            long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
            long speed2 = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp));//毫秒转换

            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;

            Message msg = mHandler.obtainMessage();
            msg.what = 100;
            msg.obj = Formatter.formatFileSize(context, speed * 1024).replace(" ", "") + " /s";


            mHandler.sendMessage(msg);
        }

    }

    public void stopNetSpeed(){
        if (task!=null){
            task.cancel();
        }
        if (timer!=null){
            timer.cancel();
        }
    }

}
