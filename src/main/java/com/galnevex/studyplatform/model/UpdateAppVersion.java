/*
 * Maps a version record to an xUtils table whose primary key is version. save deletes every row
 * before saving, so the table holds at most one row, and getLastUpdateAppVersion reads that row
 * back.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 最新的应用版本（common/app_version 返回）：版本号、更新方式（type_prompt / type_optional / type_force）、
 * 更新说明（# 分行）与下载地址。本地只保存最近一次取得的版本。
 */
@Table(name = "update_app_version")
public class UpdateAppVersion extends AbstractModel {

    /**
     * version is the primary key, so it is what identifies the stored row.
     */
    @Column(name = "version", isId = true)
    private String version;

    @Column(name = "update_type")
    private String updateType;

    @Column(name = "msg")
    private String msg;

    @Column(name = "app_url")
    private String appUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * 保存为最近一次取得的版本，替换之前保存的。
     */
    public void save(Context context) {
        try {
            // Clears all rows first; without this, each new version would be added beside older
            // ones and findFirst could return an old one.
            DbHelper.getInstance(context).db().delete(UpdateAppVersion.class);
            DbHelper.getInstance(context).db().save(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 最近一次保存的版本，没有时为 null。
     */
    public static UpdateAppVersion getLastUpdateAppVersion(Context context) {
        try {
            return DbHelper.getInstance(context).db().findFirst(UpdateAppVersion.class);
        } catch (DbException e) {
            // A read error is logged and returned as null, the same as an empty table, so callers
            // cannot tell the two apart.
            e.printStackTrace();
            return null;
        }
    }
}
