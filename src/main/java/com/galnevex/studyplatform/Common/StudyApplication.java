package com.galnevex.studyplatform.Common;

import com.tencent.bugly.crashreport.CrashReport;
import com.aldatra.xinling.base.main.BaseApplication;

import org.xutils.x;

public class    StudyApplication extends BaseApplication {
    public static StudyApplication sApp;

    public StudyApplication() {
        // The static instance is set in the constructor so it exists before any onCreate runs, and
        // xUtils is initialised here so later view injection and image binding can use it.
        sApp = this;
        x.Ext.init(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts only after the base application has finished its own setup.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
