/*
 * Base callback for network requests. Each method closes the wait dialog when the context is a
 * BaseActivity, and the error methods log the message and, when alert is true, show it through
 * CommonTools. An override that skips super loses this dialog handling.
 */
package com.galnevex.studyplatform.net;

import android.content.Context;

import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.Calendar;

//网络请求监听器
public class NetResponseListener {
	Context context;
	private boolean alert=true;
	/**
	 * Static, so the three-second throttle in onNoResponseError is shared by every listener
	 * instance.
	 */
	private static long mills = 0;

	public NetResponseListener(Context context,boolean alert) {
		super();
		this.context = context;
		this.alert = alert;
	}

	public NetResponseListener(Context context) {
		super();
		this.context = context;
	}

	public void onSuccess(String data) {
		if(context instanceof BaseActivity) {
			((BaseActivity)context).closeWaitDialog();
		}
	}

	public void onSuccessResponse(String data) {
		if(context instanceof BaseActivity) {
			((BaseActivity)context).closeWaitDialog();
		}
	}

	public void onError(String error) {
		Debug.d("onError", error);
		if (alert){
			CommonTools.alert(context, error, 2);
		}
		if(context instanceof BaseActivity) {
			((BaseActivity)context).closeWaitDialog();
		}
	}

	public void onNoResponseError(String error) {
		Debug.d("NetResponse", error);
		Calendar c = Calendar.getInstance();
		// Example: an alert at 10000 ms sets mills to 10000; another failure at 12000 ms shows no
		// alert, while one at 13001 ms does.
		if (alert && c.getTimeInMillis()>mills+3*1000){
			mills = c.getTimeInMillis();
			CommonTools.alert(context, error, 3);
		}
		if(context instanceof BaseActivity) {
			((BaseActivity)context).closeWaitDialog();
		}
	}

	public void onDialogError(String error) {
		Debug.d("onDialogError", error);
		if (alert){
			CommonTools.alert(context, error, 3);
		}
		if(context instanceof BaseActivity) {
			((BaseActivity)context).closeWaitDialog();
		}
	}

}
