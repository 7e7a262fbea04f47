/*
 * Checks a server endpoint for a newer app version and decides, from the saved version and an
 * ignore flag, whether to show an update dialog. The dialog sends the user to an installed app
 * store or to the download URL. Both checks parse the response into an UpdateAppVersion and
 * compare numeric codes from parseVersionName. They then call doOpenAppUpdateDialog, which builds
 * the dialog on the UI thread. The confirm button reads the version back from storage, so each
 * check saves the version before the user can tap it.
 */
package com.galnevex.studyplatform.present;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.UpdateAppVersion;
import com.galnevex.studyplatform.syinterface.IUpdateApp;
import com.galnevex.studyplatform.util.RomUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DownloadUI;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadPresent extends BaseObject {
    BaseActivity activity;
    IUpdateApp view;
    SharedPreferences sp;
    DownloadUI downloadUI;
    ProgressDialog progressDialog;


    /**
     * Latest version received from the server. The UI-thread step in doOpenAppUpdateDialog
     * reassigns it, and createUpdateDialog reads it for the title.
     */
    private UpdateAppVersion version;
    /**
     * Set when the user closes a non-forced dialog. After that, checkAppUpdate returns at once for
     * as long as this object lives.
     */
    private boolean isCanceled = false;

    public DownloadPresent(BaseActivity activity, IUpdateApp view) {
        this.activity = activity;
        this.view = view;
        sp = PreferenceManager.getDefaultSharedPreferences(activity);
        downloadUI = new DownloadUI(activity);
    }

    public void checkAppUpdate() {
        // A user-dismissed prompt stops further automatic checks, so no request is sent.
        if (isCanceled) return;
        ServerNetUtil.request(activity, "common/app_version", new NetResponseListener(activity) {


            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                version = JsonUtil.getObjFromJsonStr(response, UpdateAppVersion.class);
                UpdateAppVersion localVersion = UpdateAppVersion.getLastUpdateAppVersion(activity);
                // When true, prompt-type updates for the version already saved stay hidden. Force
                // updates ignore this flag.
                boolean isUpdate = sp.getBoolean(Constant.SP_APP_UPDATE_IGNORE, false);

                if (version != null) {
                    // Only a server version whose code is greater than the installed app's code
                    // goes further. A version that parses to 0 never passes.
                    if (parseVersionName(version.getVersion()) > parseVersionName(CommonTools.getAppVersionName(activity))) {
                        if (localVersion != null) {
                            // The saved version matches the server, so this update was seen
                            // before. Only a force update, or a prompt update with the flag clear,
                            // reopens the dialog. The return skips the reset and save below.
                            if (parseVersionName(version.getVersion()) == parseVersionName(localVersion.getVersion())) {
                                if (version.getUpdateType().equals("type_force")) {
                                    doOpenAppUpdateDialog(version);
                                } else if (!isUpdate) {
                                    if (version.getUpdateType().equals("type_prompt")) {
                                        doOpenAppUpdateDialog(version);
                                    }
                                }
                                return;
                            }
                        }
                        // A version newer than the saved one clears the ignore flag and replaces
                        // the saved copy. commit() writes synchronously. An optional-type update
                        // is saved but shown only through the manual check.
                        sp.edit().putBoolean(Constant.SP_APP_UPDATE_IGNORE, false).commit();
                        version.save(activity);
                        if (!version.getUpdateType().equals("type_optional")) {
                            doOpenAppUpdateDialog(version);
                        }
                    }
                }
            }
        });
    }


    public void checkAppUpdateFromUser() {
        // The manual check uses another endpoint whose response nests the version under
        // "appVersion". It ignores isCanceled and the ignore flag and shows any newer update,
        // whatever its type.
        ServerNetUtil.request(activity, "app/system/app_version", new NetResponseListener(activity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Map<String, String> subData = JsonUtil.parseJsonObject(response);
                UpdateAppVersion version = JsonUtil.getObjFromJsonStr(subData.get("appVersion"), UpdateAppVersion.class);
                if (version != null) {

                    if (parseVersionName(version.getVersion()) > parseVersionName(CommonTools.getAppVersionName(activity))) {
                        doOpenAppUpdateDialog(version);
                        version.save(activity);
                        return;
                    }
                }
                // Nothing newer was found, so the user gets the already-latest alert on the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTools.alert(activity, "当前已经是最新版本", 1);

                    }
                });

            }
        });
    }

    private void doOpenAppUpdateDialog(UpdateAppVersion version) {
        // The message is split on '#' and each piece becomes one list row; "Fix A#Fix B" gives two
        // rows. The capacity of 3 is only an initial size.
        String[] list = version.getMsg().split("#");

        final List<String> contents = new ArrayList<>(3);

        for (String t : list) {
            contents.add(t);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is set on the UI thread right before createUpdateDialog, because that
                // method reads it for the version label.
                DownloadPresent.this.version = version;
                createUpdateDialog(contents, version.getUpdateType().equals("type_force"));
            }
        });


    }


    private boolean hasOpened;
    private boolean forceUpdate;

    public void createUpdateDialog(List<String> list, boolean forceUpdate) {
        // Once any dialog has opened, only forced updates can open another.
        if (hasOpened && !forceUpdate) return;
        hasOpened = true;
        this.forceUpdate = forceUpdate;
        PreferenceManager.getDefaultSharedPreferences(activity);


        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_main_update_app2, null);
        TextView tv_version = view.findViewById(R.id.version);
        TextView tv_version2 = view.findViewById(R.id.version);
        Button btn_ok = view.findViewById(R.id.btn1);
        Button btn_cancel = view.findViewById(R.id.btn2);
        ListView lv = view.findViewById(R.id.listview);
        // Not cancelable, so the back key cannot dismiss it and the two buttons are the only
        // exits.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).setView(view).setCancelable(false).create();
        // In a forced update the cancel button becomes an exit button, and its click finishes the
        // activity instead of setting isCanceled.
        if (forceUpdate) {
            btn_cancel.setText("退出程序");

        }
        tv_version.setText("V" + version.getVersion());
        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (forceUpdate) {
                activity.finish();
            } else {
                isCanceled = true;
            }

        });
        btn_ok.setOnClickListener(v -> {
            // Uses the version saved in storage by the check that opened this dialog, not the
            // in-memory field.
            UpdateAppVersion appVersion = UpdateAppVersion.getLastUpdateAppVersion(activity);
            if (appVersion != null && appVersion.getAppUrl() != null) {
                appVersion.getAppUrl().trim();
            }
            doUpdateApp(activity, appVersion);
            dialog.dismiss();

        });
        lv.setAdapter(new QuickAdapter<String>(activity, R.layout.adapter_list_item_main_update_app, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.info, item);
            }
        });
        setListViewHeightBasedOnChildren(lv);
        dialog.show();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params1 = listView.getLayoutParams();
        // Sets a fixed height of 65 density-scaled units whatever the number of rows; at density
        // 2.0 that is 130 px. Nothing changes when no adapter is set.
        params1.height = (int) (65.0 * SystemUtil.getScreenDensitys());
        listView.setLayoutParams(params1);
    }


    /**
     * Reads only the saved version, with no network call. Returns true when it parses to a higher
     * code than the installed app.
     */
    public boolean hasNewUpdate() {
        UpdateAppVersion appVersion = UpdateAppVersion.getLastUpdateAppVersion(activity);
        if (appVersion != null) {
            if (parseVersionName(appVersion.getVersion()) > parseVersionName(CommonTools.getAppVersionName(activity))) {
                return true;
            }
        }
        return false;
    }

    private int parseVersionName(String name) {
        if (null == name) return 0;
        String[] splits = name.split("\\.");
        if (splits.length != 3) return 0;
        // Each of the three parts gets its own decimal place group: "2.3.15" gives 2*10000 + 3*100
        // + 15 = 20315. Null or a part count other than three gives 0, and a non-numeric part
        // makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(splits[0]) * 10000 + Integer.valueOf(splits[1]) * 100 + Integer.valueOf(splits[2]);
    }


    public static void doUpdateApp(Context context, UpdateAppVersion appVersion) {


        // Null means no listed store is installed. When RomUtil.isOppo() is true, the first
        // package of that list is used anyway.
        String brand = getAvaliableMarket(context);
        if (brand == null) {
            if (RomUtil.isOppo()) {
                brand = "com.oppo.market";
            }
        }


        Debug.d("market", "market=" + brand);
        launchAppDetail(context, appVersion, "com.galnevex.studyplatform", brand);
    }

    static String getAvaliableMarket(Context context) {
        // Array order sets priority, and the first installed entry wins.
        String[] marketPakages = new String[]{"com.oppo.market", "com.sec.android.app.samsungapps", "com.meizu.mstore", "com.wandoujia.phoenix2", "com.bbk.appstore", "com.pp.assistant", "com.lenovo.leos.appstore", "com.letv.app.appstore", "com.tencent.android.qqdownloader", "com.qihoo.appstore", "com.baidu.appsearch", "com.xiaomi.market", "com.wandoujia.phoenix2", "com.huawei.appmarket", "com.taobao.appcenter", "com.hiapk.marketpho", "cn.goapk.market"};
        String marketPackage = null;
        for (String str : marketPakages) {

            if (isAvilible(context, str)) {
                marketPackage = str;
                break;
            }
        }

        return marketPackage;

    }

    /**
     * 检查手机上是否安装了指定的软件
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // The installed-package list is fetched again on every call, so getAvaliableMarket can
            // query the PackageManager once for each candidate.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 启动到应用商店app详情界面
     */
    public static void launchAppDetail(Context context, UpdateAppVersion appVersion, String appPkg, String marketPkg) {
        try {
            // An empty app package does nothing at all, not even the URL fallback.
            if (TextUtils.isEmpty(appPkg)) return;
            // With no store found, the download URL from the version is opened in whatever app
            // handles it.
            if (TextUtils.isEmpty(marketPkg)) {
                Uri uri = Uri.parse(appVersion.getAppUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                return;
            }
            if ("com.sec.android.app.samsungapps".equals(marketPkg)) {
                goToSamsungappsMarket(context, appPkg);
                return;
            }
            if ("com.letv.app.appstore".equals(marketPkg)) {
                goToLeTVStoreDetail(context, appPkg);
                return;
            }
            // Other stores get a market details URI pinned to the chosen store package.
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start it.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            // Any failure above, such as no activity handling the intent, falls back to viewing
            // the download URL.
            Uri uri = Uri.parse(appVersion.getAppUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            e.printStackTrace();
        }
    }


    public static void goToSamsungappsMarket(Context context, String pkg) {
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + pkg);
        Intent intent = new Intent();
        // Targets that store's main activity directly and passes the package inside a web-style
        // detail URI.
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        context.startActivity(intent);
    }

    static void goToLeTVStoreDetail(Context context, String pkg) {
        Intent intent = new Intent();
        // Opens that store's details activity directly and passes the package as the "packageName"
        // extra.
        intent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");
        intent.setAction("com.letv.app.appstore.appdetailactivity");
        intent.putExtra("packageName", pkg);
        context.startActivity(intent);
    }

}
