/*
 * Shows a text tip as a banner at the top of an activity and hides it three seconds later. One
 * static PopupWindow is built on the first call and reused by every later call. A static Handler
 * dismisses it when its delayed message fires. Each show removes any pending message first, so
 * repeated calls restart the three-second timer.
 */
package com.galnevex.studyplatform.Common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

public class TopWindowUtils {
    private static PopupWindow popupWindow;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that first initializes
     * this class.
     */
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity window holding the banner is already gone.
            }
        }
    };

    public static void show(Activity activity, CharSequence tip) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            View windowView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_window, new LinearLayout(activity));
            popupWindow.setContentView(windowView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupTopAnim);
        }
        // Anchored at the top edge of the activity's content view. The popup's view comes from the
        // first caller's activity.
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP, 0 , 0);
        TextView textView = (TextView)popupWindow.getContentView().findViewById(R.id.tv);
        textView.setText(tip);
        popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,3000);
    }

    public static void dismiss() {
        popupWindow.dismiss();
    }

    private static int dp2px(int dp) {
        // Example: 10 dp at density 2.75 gives 27.5, truncated to 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
