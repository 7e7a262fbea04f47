/*
 * Opens the app's local database once through xUtils and hands the same DbManager to every caller
 * via the synchronized getInstance. The context argument is not used to open it: x.getDb relies on
 * xUtils having been initialised earlier, and a failure to open surfaces as IllegalStateException.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 应用本地数据库（xUtils DbManager），单例。
 */
public class DbHelper {

    private static final String DB_NAME = "study.db";

    private static final int DB_VERSION = 1;

    private static DbHelper instance;

    private final DbManager db;

    private DbHelper(Context context) {
        // xUtils 已由 Application 初始化（x.Ext.init）
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(DB_VERSION)
                .setAllowTransaction(true);
        try {
            db = x.getDb(config);
        } catch (DbException e) {
            throw new IllegalStateException("open db failed", e);
        }
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    public DbManager db() {
        return db;
    }
}
