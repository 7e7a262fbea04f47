/*
 * Handles the settings screen's network actions: checking for a newer app version, logging out,
 * and downloading an update package with progress. checkAppUpdate fetches the server's version
 * record and turns both the server and installed version names into integers with
 * parseVersionName. It then reports to the view whether the server number is larger. upApk
 * forwards download progress and the finished file to the view, while logout posts with no
 * parameters and no view callback.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.UpdateAppVersion;
import com.galnevex.studyplatform.syinterface.ISettingView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;

public class SettingPresent {
    private Context context;
    private ISettingView view;

    public SettingPresent(Context context, ISettingView view) {
        this.context = context;
        this.view = view;
    }

    public void checkAppUpdate(){
        ServerNetUtil.request(context, "common/app_version", new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                UpdateAppVersion versionOld = JsonUtil.getObjFromJsonStr(content, UpdateAppVersion.class);
                // A null parse result is still passed on, with false, so the view must accept a
                // null version object.
                if (versionOld == null) {
                    view.onCheckAppUpdate(versionOld,false);
                } else {
                    int verServer = parseVersionName(versionOld.getVersion());

                    int verLocal = parseVersionName(CommonTools.getAppVersionName(context));
                    // Strict greater-than: equal versions, or a server name that parseVersionName
                    // cannot read (which becomes 0), report no update; if only the local name is
                    // unreadable, any readable server name wins.
                    if (verServer > verLocal) {
                        view.onCheckAppUpdate(versionOld,true);
                    } else {
                        view.onCheckAppUpdate(versionOld,false);
                    }

                }
            }
        });
    }
    /**
     * 解析版本名为可比较的数字
     */
    private int parseVersionName(String verName) {
        if (verName == null) {
            return 0;
        }
        String[] items = verName.split("\\.");
        if (items.length != 3) {
            return 0;
        }
        int ver1 = Integer.valueOf(items[0]) * 10000;
        ver1 = ver1 + Integer.valueOf(items[1]) * 100;
        ver1 = ver1 + Integer.valueOf(items[2]);
        return ver1;
    }
    public void logout(){
        // No parameters are sent and no callback is overridden, so only the base listener reacts
        // to the reply.
        ServerNetUtil.requestPostx(context, "app/login_out", null, new NetResponseListener(context) {
        });
    }

    /**
     * apkUrl is the download source and filePath the local destination; progress reaches the view
     * through onLoading and the finished file through onUpApkonSuccess, each after the base
     * handling.
     */
    public void upApk(String apkUrl,String filePath){
        ServerNetUtil.requestFileProgress(context, apkUrl, filePath, new NetResponseListener(context) {
            @Override
            public void onSuccess(File currentFile) {
                super.onSuccess(currentFile);
                view.onUpApkonSuccess(currentFile);
            }

            @Override
            public void onLoading(long transfered, long total,boolean isDownloading) {
                super.onLoading(transfered, total,isDownloading);
                view.onLoading(transfered,total,isDownloading);
            }
        });
    }

}
