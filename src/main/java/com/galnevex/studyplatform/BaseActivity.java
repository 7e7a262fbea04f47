package com.galnevex.studyplatform;

import android.content.Context;

import com.aldatra.xinling.base.abstracts.AbBaseActivity;

/**
 * 应用 Activity 超类：在基础库 AbBaseActivity 之上提供 context。
 */
public class BaseActivity extends AbBaseActivity {

    /**
     * Lets inner classes and subclasses refer to the activity as context.
     */
    protected Context context = this;
}
