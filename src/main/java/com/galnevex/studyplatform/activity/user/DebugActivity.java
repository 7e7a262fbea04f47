/*
 * Lists the log files kept under the application's "log/" folder on shared storage and lets the
 * user share each file, upload it with CosService, or delete them all. onCreate injects the views
 * and loads the JSON list of uploaded liteav/imsdk log names from MMKV. initUI then scans the
 * folder, builds one DebugInfo per log, sorts and merges the rows, prunes that list through
 * mergerLog, and binds a QuickAdapter over debugInfoList. Upload state is kept in two ways: app
 * logs have a FileTime JSON value stored in MMKV under their own file name, while the other logs
 * count as uploaded when their name is in the list stored under LITEV_LOG_KEY. onAttachedToWindow
 * checks storage permissions and may start PermissionActivity.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.modelx.DebugInfo;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ShareFileUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.cos.CosService;
import com.aldatra.xinling.base.cos.CosUploadCallBack;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.FileTime;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_debug)
public class DebugActivity extends BaseActivity {
    private static final int REQUEST_CODE = 0;
    @ViewInject(R.id.debug_info_list)
    private ListView listView;
    @ViewInject(R.id.title_layout)
    private CommonTitleView title_layout;
    @ViewInject(R.id.syssetting_tsrz)
    private LinearLayout syssetting_tsrz;

    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place rather than
     * replaced; initUI fills it and clean empties it.
     */
    private List<DebugInfo> debugInfoList = new ArrayList<>();
    /**
     * Stays null when the log directory is missing or scanning throws, which is why clean checks
     * it before notifying.
     */
    QuickAdapter<DebugInfo> adapter = null;
    private CheckPermission checkPermission;
    private SharedPreferences mSp;
    /**
     * Read from default preferences under Constant.SP_Debug, false when the key is absent.
     */
    private boolean mIsDug;
    private Dialog dialog;
    /**
     * The same array is passed to the permissionSet check and to PermissionActivity.
     */
    public static final String[] PERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Set to true below API 23 or when permissionSet returns false; otherwise it stays false.
     */
    public boolean isPermission = false;
    private Dialog dialog1;

    /**
     * Names of every .clog and .xlog file found by the scan; it is only ever appended to, and
     * mergerLog reads it.
     */
    private ArrayList<String> localFilelist = new ArrayList<>();
    /**
     * Names of uploaded liteav/imsdk logs, mirrored as JSON under LITEV_LOG_KEY. It can be null
     * after onCreate, so every user replaces null with an empty list.
     */
    List<String> upLoadLitevFilelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        checkPermission = new CheckPermission(this);
        mSp = PreferenceManager.getDefaultSharedPreferences(this);
        mIsDug = mSp.getBoolean(Constant.SP_Debug, false);
        String litevUploadStr = MMKVUtils.getString(Constant.LITEV_LOG_KEY);
        // Gson returns null for null or empty input, so this leaves the list null when nothing has
        // been stored yet.
        upLoadLitevFilelist = new Gson().fromJson(litevUploadStr, new TypeToken<List<String>>() {
        }.getType());
        initUI();
    }

    /**
     * Appends the name and rewrites the whole list to MMKV, so the stored copy always matches
     * memory. A name uploaded twice is stored twice; the contains checks still work.
     */
    final void processUploadLitev(String debugName) {
        if (upLoadLitevFilelist == null) {
            upLoadLitevFilelist = new ArrayList<>();
        }
        upLoadLitevFilelist.add(debugName);
        Gson gson = new Gson();
        String str = gson.toJson(upLoadLitevFilelist);
        MMKVUtils.putString(Constant.LITEV_LOG_KEY, str);
    }

    private void processLocalLitevLog(String debugName) {
        localFilelist.add(debugName);
    }

    /**
     * Keeps only those uploaded names that the scan found on disk, in localFilelist order. For
     * example, uploaded [a, b] and local [b, c] leave [b]. The pruned list is written to MMKV only
     * on the next processUploadLitev call.
     */
    private void mergerLog() {
        List<String> temp = new ArrayList<>();
        if (upLoadLitevFilelist == null) {
            upLoadLitevFilelist = new ArrayList<>();
        }
        if (localFilelist != null && localFilelist.size() > 0) {
            for (String file : localFilelist) {
                if (upLoadLitevFilelist.contains(file)) {
                    temp.add(file);
                }
            }
        }
        // Clears and refills the same list object, so code holding a reference to it sees the
        // pruned contents.
        upLoadLitevFilelist.clear();
        upLoadLitevFilelist.addAll(temp);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs every time the window attaches, so permissions are checked again after the activity
        // is recreated.
        getPermission();
    }

    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission.permissionSet(PERMISSION)) {
                // Request code 341 is passed to PermissionActivity; isPermission stays false on
                // this path.
                PermissionActivity.startActivityForResult(this, 341, PERMISSION); //跳转到权限申请页面
                isPermission = false;
                return;
            }
        }
        isPermission = true;
    }


    /**
     * Turns the title's right button into the clear action, then scans the log folder and binds
     * the adapter. It is called only from onCreate.
     */
    private void initUI() {
        listView.setVisibility(View.VISIBLE);
        title_layout.getRightTopTextBtn().setVisibility(View.VISIBLE);
        title_layout.getRightTopTextBtn().setTextColor(0xFF217FFF);
        title_layout.getRightTopTextBtn().setText("清空");
        title_layout.getRightTopTextBtn().setTextSize(12);
        title_layout.getRightTopTextBtn().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        title_layout.getRightTopTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clean();
            }
        });
        // Every path below is built from this base; the share action for names containing "调试信息"
        // also reuses it.
        final String dir = BaseApplication.app.sdPackagePath + "log/";
        try {
            File targSdFile = new File(dir);
            if (!targSdFile.exists()) {
                // Returning here leaves debugInfoList empty and the adapter null.
                return;
            }
            if (!debugInfoList.isEmpty()) {
                debugInfoList.clear();
            }
            List<DebugInfo> startDebugInfo = new ArrayList<>();
            List<DebugInfo> litevDebugInfo = new ArrayList<>();
            if (targSdFile.isDirectory()) {
                // File.listFiles guarantees no order, so the caps below apply to whichever entries
                // happen to come first.
                File[] files = targSdFile.listFiles();
                int count = 0;
                // count rises for every plain file, skipped ones included, so only the first ten
                // plain files in listing order can become rows.
                int MAX_LOG = 10;
                for (File mfile : files) {
                    if (mfile.isDirectory()) {
                        //查询liteav产生的视频日志

                        if (mfile.getName().contains("liteav")) {
                            String[] list = mfile.list();
                            File[] files1 = mfile.listFiles();
                            int count1 = 0;
                            // Only the first ten names are examined, and names without ".clog"
                            // still use up one of those slots.
                            if (list.length < 10) {
                                count1 = list.length;
                            } else {
                                count1 = 10;
                            }
                            for (int i = 0; i < count1; i++) {
                                if (list[i].contains(".clog")) {
                                    DebugInfo debugInfo = new DebugInfo();
                                    // The time is built from characters 9–12, 13–14 and 15 to the
                                    // end, joined by hyphens, so it keeps the ".clog" suffix. A
                                    // name shorter than 15 characters throws, and the outer catch
                                    // then ends the whole scan before the adapter is set.
                                    debugInfo.setDebugTime(list[i].substring(9, 13) + "-" + list[i].substring(13, 15) + "-" + list[i].substring(15, list[i].length()));
                                    debugInfo.setDebugName(list[i]);
                                    if (files1[i] != null) {
                                        debugInfo.setLogPath(files1[i].getAbsolutePath());
                                    }
                                    // The row's file is the liteav directory rather than the log,
                                    // so the end time the adapter shows is the directory's
                                    // modification time.
                                    debugInfo.setFile(mfile);
                                    litevDebugInfo.add(debugInfo);
                                    // Recorded so that mergerLog can drop uploaded names that no
                                    // longer exist.
                                    processLocalLitevLog(debugInfo.getDebugName());
                                }
                            }
                        } else if (mfile.getName().contains("tencent")) {
                            if (mfile.isDirectory()) {
                                File[] files1 = mfile.listFiles();
                                if (files1 != null && files1.length > 0) {
                                    for (File m : files1) {
                                        if (m.getName().contains("imsdk")) {
                                            String[] list = m.list();
                                            File[] files2 = m.listFiles();
                                            int count1 = 0;
                                            if (list.length < 10) {
                                                count1 = list.length;
                                            } else {
                                                count1 = 10;
                                            }
                                            for (int i = 0; i < count1; i++) {
                                                if (list[i].contains(".xlog")) {
                                                    DebugInfo debugInfo = new DebugInfo();
                                                    debugInfo.setDebugTime(list[i].substring(9, 13) + "-" + list[i].substring(13, 15) + "-" + list[i].substring(15, list[i].length()));
                                                    debugInfo.setDebugName(list[i]);
                                                    if (files2[i] != null) {
                                                        debugInfo.setLogPath(files2[i].getAbsolutePath());
                                                    }
                                                    // As in the liteav branch, the row's file is the
                                                    // parent "tencent" folder.
                                                    debugInfo.setFile(mfile);
                                                    litevDebugInfo.add(debugInfo);
                                                    processLocalLitevLog(debugInfo.getDebugName());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //查询启动日志
                        if (count < MAX_LOG && !mfile.getName().contains("调试信息")) {
                            // appEnv 1 selects "dev", 2 selects "staging", and any other value
                            // selects "prod"; only plain files whose name contains the key become
                            // rows.
                            String key = "prod";
                            if (BaseApplication.appEnv == 1) {
                                key = "dev";
                            } else if (BaseApplication.appEnv == 2) {
                                key = "staging";
                            }

                            if (mfile.getName().contains(key)) {
                                DebugInfo debugInfo = new DebugInfo();
                                // The rename happens only when a user id is stored. If it fails,
                                // renamed does not exist and mfile keeps the old name.
                                if (mfile.getName().contains("defalut")) {
                                    String userID = MMKVUtils.getString("userId");
                                    if (!TextUtils.isEmpty(userID)) {
                                        // The rename changes the file on disk, and mfile then
                                        // points at the renamed file so the row records its
                                        // new name and path.
                                        String newName = mfile.getName().replace("defalut", userID + "new");
                                        FileUtil.renameFile(mfile, newName);
                                        File renamed = new File(mfile.getParentFile(), newName);
                                        if (renamed.exists()) {
                                            mfile = renamed;
                                        }
                                    }
                                }
                                // The time is the second "_"-separated field; for "a_b_c.log" it
                                // is "b". A name without "_" throws, which aborts the scan.
                                debugInfo.setDebugTime(mfile.getName().split("_")[1]);
                                debugInfo.setDebugName(mfile.getName());
                                debugInfo.setLogPath(mfile.getAbsolutePath());
                                debugInfo.setFile(mfile);
                                startDebugInfo.add(debugInfo);
                            }
                        }
                        count++;
                    }

                }
                //按时间排序
                Collections.sort(litevDebugInfo, (o1, o2) -> {
                    Date dateO1 = DateUtil.getSimpDate(o2.getDebugTime());
                    Date dateO2 = DateUtil.getSimpDate(o1.getDebugTime());
                    long value = DateUtil.getDateDiff(dateO2, dateO1);
                    if (value > 0) {
                        return 1;
                    } else if (value < 0) {
                        return -1;
                    }
                    return 0;
                });

                //按时间排序
                Collections.sort(startDebugInfo, (o1, o2) -> {
                    Date dateO1 = DateUtil.getSimpDate(o2.getDebugTime());
                    Date dateO2 = DateUtil.getSimpDate(o1.getDebugTime());
                    long value = DateUtil.getDateDiff(dateO2, dateO1);
                    if (value > 0) {
                        return 1;
                    } else if (value < 0) {
                        return -1;
                    }
                    return 0;
                });
                // Runs after the scan so that localFilelist is complete, and before the adapter
                // first reads upLoadLitevFilelist.
                mergerLog();

                // App logs come first, then liteav/imsdk logs; each group was sorted on its own.
                debugInfoList.addAll(startDebugInfo);
                debugInfoList.addAll(litevDebugInfo);
                adapter = new QuickAdapter<DebugInfo>(this, R.layout.debuginfo_item, debugInfoList) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, DebugInfo item) {
                        helper.setText(R.id.debugInfo_title, item.getDebugName());
                        // A non-empty MMKV value under the file name marks a row tracked with
                        // FileTime; every other row falls back to list membership.
                        String debugStr = MMKVUtils.getString(item.getDebugName());
                        helper.setVisible(R.id.time_tv, true);
                        if (!TextUtils.isEmpty(debugStr)) {
                            FileTime fileTime = null;
                            Gson gson = new Gson();
                            fileTime = gson.fromJson(debugStr, FileTime.class);
                            // For app logs the row's file is the log itself, so the end time is
                            // its own last-modified time in HH:mm.
                            long time = item.getFile().lastModified();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String endTime = sdf.format(new Date(time));

                            if (fileTime != null) {
                                // The start time passes through geiDate so that a single-digit
                                // minute is padded.
                                helper.setText(R.id.time_tv, "时间范围：" + geiDate(fileTime.getStartTime()) + "-" + endTime);
                                // State 0 shows the not-uploaded text with no icon; any other
                                // value shows the uploaded text with the pic_chg_12 icon on the
                                // left.
                                helper.setText(R.id.upload_state, fileTime.getState() == 0 ? "未上传" : "已上传");
                                if (fileTime.getState() == 0) {
                                    ((TextView) helper.getView(R.id.upload_state)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                } else {
                                    Drawable start = getResources().getDrawable(R.mipmap.pic_chg_12);
                                    ((TextView) helper.getView(R.id.upload_state)).setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                                }
                            }
                        } else {
                            if (upLoadLitevFilelist != null) {
                                if (upLoadLitevFilelist.contains(item.getDebugName())) {
                                    helper.setText(R.id.upload_state, "已上传");
                                    Drawable start = getResources().getDrawable(R.mipmap.pic_chg_12);
                                    ((TextView) helper.getView(R.id.upload_state)).setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                                } else {
                                    helper.setText(R.id.upload_state, "未上传");
                                    ((TextView) helper.getView(R.id.upload_state)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                }
                            }
                            long time = item.getFile().lastModified();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String endTime = sdf.format(new Date(time));
                            // The text is filled in, but the view is then made INVISIBLE, so it
                            // keeps its space and shows nothing.
                            helper.setText(R.id.time_tv, "时间范围：" + "06:00-" + endTime);
                            helper.getView(R.id.time_tv).setVisibility(View.INVISIBLE);
                        }

                        helper.setOnClickListener(R.id.debugInfo_submit, (view -> {
                            if (!item.getDebugName().contains("调试信息")) {
                                // Names containing "调试信息" are shared from the liteav subfolder,
                                // and all others from the path recorded for the row.
                                ShareFileUtils.shareFile(DebugActivity.this, item.getLogPath());
                            } else {
                                ShareFileUtils.shareFile(DebugActivity.this, dir + "liteav/" + item.getDebugName());
                            }

                        }));
                        helper.setOnClickListener(R.id.debugInfo_upload, view -> {
                            // Signed-out users are sent to LoginActivity and no upload starts.
                            if (!User.isLogin(DebugActivity.this)) {
                                LoginActivity.start(DebugActivity.this);
                                return;
                            }

                            // "pro" also matches "prod" names. Anything matching none of these is
                            // uploaded as a player log from the path recorded for the row.
                            if (item.getDebugName().contains("pro") || item.getDebugName().contains("dev") || item.getDebugName().contains("staging")) {
                                // CosService is initialised and the tip dialog is shown again
                                // before every upload, whichever branch is taken.
                                CosService.init();
                                showTip();
                                CosUploadCallBack callBack = new CosUploadCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // The state is set to 1 only when a FileTime value already
                                        // exists; without a stored value nothing is written and
                                        // the row stays unchanged.
                                        String debugStr = MMKVUtils.getString(item.getDebugName());
                                        if (!TextUtils.isEmpty(debugStr)) {
                                            FileTime fileTime = null;
                                            Gson gson = new Gson();
                                            fileTime = gson.fromJson(debugStr, FileTime.class);
                                            if (fileTime != null) {
                                                fileTime.setState(1);
                                            }
                                            String str = gson.toJson(fileTime);
                                            MMKVUtils.putString(item.getDebugName(), str);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFail() {

                                    }

                                };
                                Debug.d("BaseQuickAdapter", "DebugActivity upload 上传日志 app日志 " + dir + "  item.getDebugName() " + item.getDebugName());
                                // The file is uploaded from the recorded path under its file name
                                // as the key. On failure nothing changes, and the tip dialog stays
                                // until the user dismisses it.
                                CosService.INSTANCE.upload(item.getLogPath(), item.getDebugName(), callBack, "");
                            } else {
                                CosService.init();
                                showTip();
                                CosUploadCallBack callBack = new CosUploadCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // Persists the name first, so that the refreshed row finds
                                        // it in upLoadLitevFilelist and shows the uploaded state.
                                        processUploadLitev(item.getDebugName());
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail() {

                                    }

                                };
                                Debug.d("BaseQuickAdapter", "DebugActivity upload 上传日志 播放器日志" + dir + "  item.getDebugName() " + item.getDebugName());
                                CosService.INSTANCE.upload(item.getLogPath(), item.getDebugName(), callBack, "");
                            }

                        });
                    }
                };
                listView.setAdapter(adapter);
            }

        } catch (Exception e) {
            // Any exception during the scan ends up here, leaving whatever rows were added before
            // it and possibly no adapter.
            e.printStackTrace();
        }
    }

    /**
     * Pads a single-digit minute in an "H:M" string: "9:5" becomes "9:05" and "10:30" is
     * unchanged. The hour is never padded, and input without exactly one colon, such as "12" or
     * "1:2:3", is returned as it is.
     */
    final String geiDate(String format) {
        String[] ret = format.split(":");
        if (ret.length == 2) {
            String mHour = ret[0];
            String mMinute = ret[1];
            if (mMinute.length() == 1) {
                mMinute = "0" + mMinute;
            }
            return mHour + ":" + mMinute;
        } else {
            return format;
        }
    }

    @Event(R.id.syssetting_tsrz)
    private void closeTipDebug(View view) {
        syssetting_tsrz.setVisibility(View.GONE);
    }

    private void clean() {

        // The first listener only dismisses the dialog. The second dismisses it and, when external
        // storage is mounted, deletes files through Debug.deleteUselessDugFile(0) and empties the
        // shown list. localFilelist and upLoadLitevFilelist are left as they are.
        dialog1 = DialogUtils.showDebugWithContent(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Debug.deleteUselessDugFile(0);
                    if (debugInfoList != null) {
                        debugInfoList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        dialog1.show();
    }

    /**
     * The dialog field is overwritten on each upload, so the dismiss listener acts on the dialog
     * created last.
     */
    final void showTip() {
        dialog = DialogUtils.showDebugTipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //使外层Activity页面和fragment不保存instanceState
        outState.clear();
    }
}
