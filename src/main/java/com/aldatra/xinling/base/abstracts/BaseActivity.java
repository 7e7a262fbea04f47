package com.aldatra.xinling.base.abstracts;

/**
 * 旧版页面的 Activity 超类，与应用的 BaseActivity 相同（旧页面也交给只接受应用 BaseActivity 的 Presenter）。
 */
public class BaseActivity extends com.galnevex.studyplatform.BaseActivity {
}
