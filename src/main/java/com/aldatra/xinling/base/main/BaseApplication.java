/*
 * Application subclass that publishes itself, its storage path and the saved user id through
 * fields that Debug and CosService read. onCreate fills sdPackagePath and userId, so both are null
 * until it runs.
 */
package com.aldatra.xinling.base.main;

import android.app.Application;

import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.MMKVUtils;

/**
 * 基础 Application：运行环境、应用实例、本地存储目录与当前用户 id。
 */
public class BaseApplication extends Application {

    /** 运行环境 0 正式，1 测试，2 预发布（EnvEnum） */
    public static int appEnv = 0;

    public static BaseApplication app;

    /** 当前登录用户 id，日志文件名使用 */
    public static String userId;

    /** 应用存储目录（以 / 结尾），日志在其 log/ 下 */
    public String sdPackagePath;

    public BaseApplication() {
        // Also set in the constructor, so app is already non-null before onCreate.
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        sdPackagePath = CommonTools.getSdPackagePath(this);
        userId = MMKVUtils.getString("userId");
    }
}
