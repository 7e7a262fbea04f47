package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnevex.studyplatform.StudyApplication;

/**
 * The replay room the live lists open after the replay login: the replay screen of
 * LiveReplay2Activity, with its Param, started with the record id.
 */
public class ReplayPlayActivity extends LiveReplay2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so the flag is already false while the parent screen
        // sets itself up.
        StudyApplication.isZB = false;
        super.onCreate(savedInstanceState);
    }

    public static void openActivity(Context context, boolean isVideoMain, String recordId, Param param) {
        Intent intent = new Intent(context, ReplayPlayActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context,
        // such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isVideoMain", isVideoMain);
        intent.putExtra("recordId", recordId);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }
}
