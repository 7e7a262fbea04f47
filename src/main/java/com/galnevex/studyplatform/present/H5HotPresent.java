/*
 * Checks whether the bundled HTML task pages need refreshing and, if so, downloads and unpacks a
 * new copy before letting the view continue. upateH5IfNeeded asks the server for the current
 * version and download URL, compares the version with the one saved in default shared preferences,
 * and checks that the extracted dist folder exists. On a mismatch it starts a background download
 * through DownloadUI, and this class receives the DownloadUI callbacks. remoteVersion is the state
 * shared between the network callback and onComplete. Success, failure and the no-update case all
 * end in view.onUpdateH5IfNeeded, so the view always gets control back.
 */
package com.galnevex.studyplatform.present;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.syinterface.IH5HotUpdateView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DownloadUI;
import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.ZipUtils;

import java.io.File;
import java.util.Map;

public class H5HotPresent implements DownloadUI.IDownload{

    private IH5HotUpdateView view;
    private BaseActivity context;
    /**
     * Base directory for the bundle: the package path plus "www/". The zip is saved here as
     * dist.zip and extracted here, which produces the dist folder the version check looks for.
     */
    String filePath;
    private SharedPreferences sp;
    /**
     * Set in onSuccess before the download starts and read in onComplete, so it is only persisted
     * once the new files are in place.
     */
    private String remoteVersion;
    private final DownloadUI downloadUI;

    public H5HotPresent(BaseActivity context, IH5HotUpdateView view) {
        this.context = context;
        this.view = view;
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
        this.filePath = CommonTools.getSdPackagePath(context)+"www/";
        this.downloadUI = new DownloadUI();
        // Registers this object so DownloadUI reports completion and failure back to onComplete
        // and onFailed.
        downloadUI.setListener(this);
    }

    public void upateH5IfNeeded(){
        ServerNetUtil.request(context, "app/task/init", new NetResponseListener(context, true, false) {
            @Override
            public void onSuccess(String data) {
                Map<String, String> dataMap = JsonUtil.parseJsonObject(data);
                String localVersion = sp.getString("htmlTaskVersion",null);
                remoteVersion = dataMap.get("htmlTaskVersion");
                String parentPath =  filePath+"dist";
                File parentFile=new File(parentPath);
                // Any one of these cases triggers a download: no version stored yet, a different
                // version, or a missing dist folder. For example, stored "3" and remote "4"
                // downloads; stored "4" and remote "4" still downloads if dist was deleted.
                if( localVersion==null || !localVersion.equals(remoteVersion) || !parentFile.exists()) {
                    hotDownload(dataMap.get("htmlTaskUrl"), filePath,"dist"+".zip");
                } else{
                    view.onUpdateH5IfNeeded();
                }
            }
        });

    }
    /**
     * Each call runs DownloadUI.download on a newly started thread rather than inside the network
     * callback.
     */
    private void hotDownload(final String url, final String filePath, final String fileName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadUI.download(url, filePath, fileName, "");
            }
        }).start();
    }

    @Override
    public void onStart(String url, int fileLength) {

    }

    @Override
    public void onProgress(String url, int progress) {

    }

    @Override
    public void onComplete(String url) {
        // Removes the old dist folder before extracting, so files dropped from the new bundle do
        // not stay mixed in with it.
        FileUtil.deleteDir(filePath+"dist");
        ZipUtils.upZipFile(filePath+"dist"+".zip",filePath);
        // The version is written only after extraction; commit() saves it synchronously.
        sp.edit().putString("htmlTaskVersion",remoteVersion).commit();
        context.closeWaitDialog();
        view.onUpdateH5IfNeeded();
    }

    @Override
    public void onFailed(String url, String error) {
        // Nothing is stored on failure, so the saved version still differs and the next check
        // tries the download again. The view is still notified so it can go on with whatever is
        // already on disk.
        context.closeWaitDialog();
        view.onUpdateH5IfNeeded();
    }


}
