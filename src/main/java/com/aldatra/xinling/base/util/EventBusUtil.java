/*
 * Thin wrappers over the default EventBus instance that log each call.
 */
package com.aldatra.xinling.base.util;

import com.aldatra.xinling.base.debug.Debug;

import de.greenrobot.event.EventBus;

public class EventBusUtil {
	private static final String TAG = "EventBusUtil";
	
	public static void register(Object target){
		Debug.d(TAG, "register:"+target);
		// Checks registration first, so repeated calls with the same object register it once.
		if(!EventBus.getDefault().isRegistered(target)){			
			EventBus.getDefault().register(target);
			Debug.d(TAG, "register succ");
		}
	}
	
	public static void unRegister(Object target){
		Debug.d(TAG, "unRegister:"+target);
		if(EventBus.getDefault().isRegistered(target)){			
			EventBus.getDefault().unregister(target);
			Debug.d(TAG, "unRegister succ");
		}
	}
	
	public static void post(Object data){
		// A null event is logged as a warning and not posted.
		if(data!=null){
			EventBus.getDefault().post(data);
			Debug.d(TAG, "post");
		}else{
			Debug.w(TAG, "event post is null return");
		}
	}
}
