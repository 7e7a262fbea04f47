/*
 * Shows a replay's title, speaker line and description. The constructor inflates a fixed layout
 * once and fills three text views from the live model.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.PubCourseModel;

/**
 * Intro tab of a replay: the live's title, teacher and description.
 */
public class ReplayIntroComponent extends LinearLayout {

    public ReplayIntroComponent(Context context, PubCourseModel live) {
        super(context);
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.replay_intro_layout, this, true);
        ((TextView) findViewById(R.id.info_course_names)).setText(live.getTitle());
        ((TextView) findViewById(R.id.info_teacher_names)).setText("主讲人: " + live.getTeacherName());
        ((TextView) findViewById(R.id.replay_intro_desc)).setText(live.getLiveDesc());
    }
}
