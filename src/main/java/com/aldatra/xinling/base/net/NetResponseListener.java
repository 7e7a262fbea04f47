/*
 * Base network callback that callers subclass and override. Every default handler except onLoading
 * closes the hosting activity's wait dialog, but only when the context is an AbBaseActivity and
 * closeWaitDialog is true. An override that skips super therefore leaves that dialog open. The
 * error handlers log the message and, when alert is true, show it through CommonTools.
 * onNoResponseError is also rate-limited across all instances. onOtherError never shows anything,
 * and onLoading does nothing by default.
 */
package com.aldatra.xinling.base.net;

import android.content.Context;

import com.aldatra.xinling.base.abstracts.AbBaseActivity;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;

import java.io.File;
import java.util.Calendar;

public class NetResponseListener{

    /**
     * When false, the error handlers only log and close the dialog, showing no message.
     */
    private boolean alert = true;
    /**
     * When false, no handler dismisses the activity's wait dialog.
     */
    private boolean closeWaitDialog = true;
    /**
     * Time in ms of the last shown no-response alert. It is static, so the throttle is shared by
     * every listener. It starts at 0, so the first alert always shows.
     */
    private static long mills;

    Context context;
    /**
     * Both flags keep their defaults of true.
     */
    public NetResponseListener(Context context){
        this.context = context;
    }

    public NetResponseListener(Context context,boolean alert){
        this.context = context;
        this.alert = alert;
    }
    public NetResponseListener(Context context,boolean alert,boolean closeWaitDialog){
        this.context = context;
        this.alert = alert;
        this.closeWaitDialog = closeWaitDialog;
    }

    public void onSuccess(String data) {
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }

    }
    public void onSuccess(String data, String tag) {
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }

    }

    public void onSuccess(File file) {
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }
    }

    public void onSuccessResponse(String data) {
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }

    }

    public void onError(String message) {
        Debug.d("onError",message);
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }
        if(alert){
            CommonTools.alerts(context, message, 2);
        }

    }

    public void onNoResponseError(String message) {
        Debug.d("NetResponse",message);
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }

        // Worked example: an alert at 10000 ms sets mills to 10000. A call at 12000 is skipped
        // because 12000 is not greater than 13000. A call at 13001 shows and moves mills forward.
        Calendar calendar = Calendar.getInstance();

        // show this alert at most once every 3 seconds
        if(alert && calendar.getTimeInMillis() > mills + 3000){
            mills = calendar.getTimeInMillis();
            CommonTools.alert(context, message, 3);
        }
    }

    public void onDialogError(String message) {
        Debug.d("onDialogError",message);
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }

        if(alert){
            CommonTools.alerts(context, message, 3);
        }
    }

    public void onOtherError(String message) {
        Debug.d("onOtherError",message);
        if(context instanceof AbBaseActivity && closeWaitDialog){
            ((AbBaseActivity)context).closeWaitDialog();
        }

    }

    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
