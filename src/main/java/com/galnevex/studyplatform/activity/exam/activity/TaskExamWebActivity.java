/*
 * Shows a task exam page inside the X5 web view activity and registers JsApiTaskExam as the page's
 * JavaScript bridge object. The bridge is built from the task, class and pack read from the
 * launching intent. Both static launchers put the same extras in the intent. They build the page
 * URL from WebViewActivity.BaseUrl plus a hash route, one of them adding a studentId query, and
 * pass it as the "extra_param" Param whose title is the task name.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.cordovaPlugin.JsApiTaskExam;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.MMKVUtils;

import wendu.dsbridge.OnReturnValue;

public class TaskExamWebActivity extends WebViewX5Activity{

    TaskModel taskModel;
    String classId ;
    String packId ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 确认状态栏显示为黑色文字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, content may draw under the status bar and the status bar icons
            // turn dark.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        taskModel = (TaskModel) getIntent().getSerializableExtra("taskModel");
        classId = getIntent().getStringExtra("classId");
        packId = getIntent().getStringExtra("packId");
    }

    @Override
    protected void initUI() {
        super.initUI();
        MMKVUtils.getLoginString();
        // A null namespace registers the dsbridge object's methods without a prefix, so the page
        // calls them by bare name.
        mWebview.addJavascriptObject(new JsApiTaskExam(this ,classId ,packId ,taskModel), null);
        // Calls the page's "addValue" handler with the single argument 1 and only logs the value
        // it returns.
        mWebview.callHandler("addValue", new Object[]{1}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object o) {
                Debug.d(TAG, "addvalue= "+o);
            }
        });
    }

    /**
     * model must not be null, because its task name becomes the page title. SINGLE_TOP reuses this
     * activity when it is already on top instead of stacking another one.
     */
    public static void startTaskExam(Context context, String url, TaskModel model ,  String packId , String classId) {
        Intent intent = new Intent(context, TaskExamWebActivity.class);
        intent.putExtra("taskModel", model);
        intent.putExtra("packId", packId);
        intent.putExtra("classId", classId);
        Param param = new Param(WebViewActivity.BaseUrl+"#/" + url );
        param.setTitle(model.getTaskName());
        intent.putExtra("extra_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startTaskExams(Context context, String url, TaskModel model ,  String packId , String classId ,String studentId) {
        Intent intent = new Intent(context, TaskExamWebActivity.class);
        intent.putExtra("taskModel", model);
        intent.putExtra("packId", packId);
        intent.putExtra("classId", classId);
        // The query follows the hash route; url "exam" with studentId "7" gives BaseUrl +
        // "#/exam?studentId=7".
        Param param = new Param(WebViewActivity.BaseUrl+"#/" + url +"?studentId="+studentId);
        param.setTitle(model.getTaskName());
        intent.putExtra("extra_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the saved state means a recreated activity rebuilds the page only from its
        // intent extras.
        outState.clear();
    }


}
