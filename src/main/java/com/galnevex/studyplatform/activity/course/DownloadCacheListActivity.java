/*
 * Shows two swipeable pages, a downloaded list and a downloading list, both stored through
 * SPO_Utils. A caller uses startCourse to put the chapter items with status 1 into a
 * VideoListParam extra. On API 30 and above, onCreate first requires all-files access.
 * parseExtraData then reads the extra and sets up the edit button, and inspectSDData clears the
 * stored lists when the user's folder under CommonTools.getHCPath holds no entry it counts as a
 * download. initUI merges the new items into the stored downloading list and builds the pager, and
 * the tab clicks, the pager listener and the edit button all share currTab.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.fragment.DownloadedListFragment;
import com.galnevex.studyplatform.activity.course.fragment.DownloadingListFragment;
import com.galnevex.studyplatform.activity.course.mode.DownCourseItem;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SystemUtil;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_downloadcachelist)
public class DownloadCacheListActivity extends BaseActivity {
    /**
     * Passed as the "extra_param" intent extra and read back with getSerializableExtra, so it and
     * its fields must stay serializable. Of its fields, this class reads only list and type.
     */
    public static class VideoListParam extends BaseObject {
        String classId;
        public CoreCourseModel course;
        String courseName;
        public int currPosition;
        String packId;
        String sourceClassName;
        String packageName;
        int type;
        String packageId;
        String parentId;

        /**
         * Starts empty rather than null, so the overload that gets a null itemList still passes an
         * empty list.
         */
        public List<ChapterTreeItem> list = new ArrayList<>();

    }

    @ViewInject(R.id.title)
    CommonTitleView titleName;
    @ViewInject(R.id.exam_tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.exam_tab2)
    private TextView tabBtn2;

    @ViewInject(R.id.exam_indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.exam_indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.timeLayout)
    private RelativeLayout timeLayout;
    /**
     * 1 selects the downloaded page at pager index 0 and 0 selects the downloading page at index
     * 1. onPageSelected, the tab clicks and initUI all keep this reversed mapping. parseExtraData
     * overwrites the start value with the passed type, so any type other than 0 opens the
     * downloaded page.
     */
    public int currTab = 1;

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    DownloadedListFragment downloadedListFragment;
    DownloadingListFragment downloadingListFragment;

    private VideoListParam videoListParam;
    /**
     * Taken from the title view in parseExtraData and hidden there, and updateTabUI hides it again
     * on the downloaded tab; nothing in this class makes it visible.
     */
    public TextView rightTopBtn;
    /**
     * Flipped on every click of rightTopBtn, whose label shows the action the next click will
     * take.
     */
    public boolean editIsShow = false;//编辑状态

    private String srt;
    /**
     * Scratch list for quChong. After quChong handles a non-empty list, downloadedVideoList refers
     * to this same object, so clearing one also empties the other.
     */
    private List<DownCourseItem> downloadedVideos = new ArrayList<>();
    private List<DownCourseItem> downloadedVideoList = new ArrayList<>();
    private List<ChapterTreeItem> downloadingVideoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the layout named in @ContentView, fills the @ViewInject fields and binds the
        // @Event methods; parseExtraData needs titleName and the other views already set.
        x.view().inject(this);
        // On API 30 and above without all-files access, the settings screen opens with request
        // code 10000 and setup stops here. Setup then continues only through onActivityResult, so
        // the screen stays empty if access is refused.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 10000);
                return;
            }
        }
        parseExtraData();
    }

    private void parseExtraData() {
        // Returns at once when the param was already read, so a repeated call doesn't merge the
        // items again or add a second page listener.
        if (videoListParam != null) {
            return;
        }
        videoListParam = (VideoListParam) getIntent().getSerializableExtra("extra_param");
        // With no extra there is nothing to show, so the screen closes.
        if (videoListParam == null) {
            finish();
            return;
        }
        // Only the second startCourse overload sets type; the first leaves it at 0, which opens
        // the downloading page.
        currTab = videoListParam.type;

        rightTopBtn = titleName.getRightTopTextBtn();
        rightTopBtn.setText("编辑");
        rightTopBtn.setTextColor(getResources().getColor(R.color.color_3A88FF));
        rightTopBtn.setVisibility(View.GONE);

        // Toggles edit mode. Only the downloading fragment is told, and only while its tab
        // (currTab 0) is showing.
        rightTopBtn.setOnClickListener(v -> {
            if (editIsShow) {
                rightTopBtn.setText("编辑");
            } else {
                rightTopBtn.setText("取消");
            }
            editIsShow = !editIsShow;
            if (currTab == 0) {
                if (downloadingListFragment != null) {
                    downloadingListFragment.isShowEditLayout();
                }
            }
        });

        // inspectSDData returns true on every path, so initUI always follows; the call only clears
        // stale storage first.
        if (inspectSDData()) {
            initUI();
        }

    }

    private void initUI() {
        // getDownLoadingVideoList can set downloadingVideoList to null when nothing is stored,
        // which is why these checks exist.
        if (downloadingVideoList == null) {
            downloadingVideoList = new ArrayList<>();
        }
        if (downloadedVideoList == null) {
            downloadedVideoList = new ArrayList<>();
        }
        // The newly passed items are appended to the stored downloading list, skipping any whose
        // file id is already in it, and the combined list is saved back.
        if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names) != null) {
            downloadingVideoList = (List<ChapterTreeItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names);
            if (videoListParam.list != null && videoListParam.list.size() > 0) {
                Log.i("lrf", "videoListParam.list != null ");
                for (ChapterTreeItem item : videoListParam.list) {
                    //判断是否有一样的 有就不加
                    boolean add = true;
                    // This scan also covers items appended earlier in the same pass, so repeats
                    // inside the passed list are dropped too.
                    for (ChapterTreeItem downing : downloadingVideoList) {
                        // TextUtils.equals treats two null ids as equal, so an item with a null
                        // fileId is skipped when the list already holds one.
                        if (TextUtils.equals(downing.videoId.fileId, item.videoId.fileId)) {
                            add = false;
                        }
                    }
                    if (add) {
                        downloadingVideoList.add(item);
                    }
                }
            }
        } else {
            Log.i("lrf", "videoListParam.list ---- != null ");
            if (videoListParam.list != null && videoListParam.list.size() > 0) {
                // With nothing stored, the passed list is copied in without the fileId check, so
                // repeats inside it stay.
                downloadingVideoList.addAll(videoListParam.list);
            }
        }
        if (downloadingVideoList != null) {
            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), downloadingVideoList, SPO_Utils.names);
        }

        // The downloaded list only comes from storage and never receives the passed items; quChong
        // drops repeated packIds and saves the result back.
        if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names) != null) {
            downloadedVideoList = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
            quChong();
        }

        List<Fragment> fragmentList = initFragementList();
        FragmentAdapter fragAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        // With only two pages, a limit of 5 keeps both fragments attached while switching tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(fragAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    currTab = 1;
                } else {
                    currTab = 0;
                }
                updateTabUI();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        if (currTab == 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        timeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the first entry for each packId in the original order, then stores the result under
     * the downloaded key; for example, packIds A, B, A become A, B. On a null or empty list it
     * only clears downloadedVideos and saves nothing. Afterwards downloadedVideoList and
     * downloadedVideos are one object.
     */
    private void quChong() {
        downloadedVideos.clear();
        if (downloadedVideoList != null && downloadedVideoList.size() > 0) {
            for (DownCourseItem courseItem : downloadedVideoList) {
                if (downloadedVideos != null) {
                    if (downloadedVideos.size() == 0) {
                        downloadedVideos.add(courseItem);
                    } else {
                        //判断是否有一样的 有就不加
                        boolean add = true;
                        for (int i = 0; i < downloadedVideos.size(); i++) {
                            if (downloadedVideos.get(i).getPackId().equals(courseItem.getPackId())) {
                                add = false;
                            }
                        }
                        if (add) {
                            downloadedVideos.add(courseItem);
                        }
                    }
                }
            }
            downloadedVideoList.clear();
            downloadedVideoList = downloadedVideos;
            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), downloadedVideoList, SPO_Utils.names);
        }
    }

    //检查下载文件信息  缓存数据清空
    private boolean inspectSDData() {
        // Without a logged-in user who has a name, no storage is touched and true is returned.
        if (User.isLogin(this) && User.getUser(this) != null && User.getUser(this).getUserName() != null) {
            // This background read and delete runs at the same time as the checks below and as
            // initUI on the main thread. It reads into its own locals, so it doesn't touch the
            // two fields initUI fills.
            new Thread() {
                @Override
                public void run() {
                    List<ChapterTreeItem> downloadingVideoList = (List<ChapterTreeItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names);
                    List<DownCourseItem> downloadedVideoList = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
                    // The user's cache folder is deleted with its contents only when both stored
                    // lists are missing or empty.
                    if ((downloadedVideoList == null || downloadedVideoList.size() == 0) && (downloadingVideoList == null || downloadingVideoList.size() == 0)) {
                        SystemUtil.deleteDirWihtFile(new File(CommonTools.getHCPath(DownloadCacheListActivity.this) + User.getUser(DownloadCacheListActivity.this).getUserName()));
                    }
                }
            }.start();

            // The folder path is the cache root from CommonTools with the user name appended
            // directly; no separator is added here.
            File file = new File(CommonTools.getHCPath(this) + User.getUser(this).getUserName());
            // A missing folder means no downloads remain, so each downloaded entry's own key (its
            // package name) and both list keys are set to null.
            if (!file.exists()) {
                if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names) != null) {
                    List<DownCourseItem> downloadedVideoList = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
                    for (DownCourseItem courseItem : downloadedVideoList) {
                        SPO_Utils.getInstance().setObject(courseItem.getPackageName(), null, SPO_Utils.names);
                    }
                }
                SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), null, SPO_Utils.names);
                SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), null, SPO_Utils.names);
                Log.i("lrf", "清数据了");
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    boolean clear = true;
                    for (File f : listFiles) {
                        // An entry counts as a download if its name contains ".hls" and doesn't
                        // start with a dot; for example, "abc.hls" keeps the data, while
                        // ".abc.hls" or "notes.txt" alone do not.
                        if (f.getName().contains(".hls") && !f.getName().substring(0, 1).equals(".")) {
                            clear = false;
                            break;
                        }
                    }
                    // No qualifying entry leads to the same reset as a missing folder, but the
                    // in-memory lists are left as they are.
                    if (clear) {
                        if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names) != null) {
                            List<DownCourseItem> downloadedVideoList = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
                            for (DownCourseItem courseItem : downloadedVideoList) {
                                SPO_Utils.getInstance().setObject(courseItem.getPackageName(), null, SPO_Utils.names);
                            }
                        }
                        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), null, SPO_Utils.names);
                        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), null, SPO_Utils.names);
                    }
                } else {
                    // listFiles returns null on an I/O error and an empty array for an empty
                    // folder; both reset storage and also replace the two fields with empty lists.
                    if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names) != null) {
                        List<DownCourseItem> downloadedVideoList = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
                        for (DownCourseItem courseItem : downloadedVideoList) {
                            SPO_Utils.getInstance().setObject(courseItem.getPackageName(), null, SPO_Utils.names);
                        }
                    }
                    SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), null, SPO_Utils.names);
                    SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), null, SPO_Utils.names);
                    downloadingVideoList = new ArrayList<>();
                    downloadedVideoList = new ArrayList<>();

                    Log.i("lrf", "清数据了");
                    return true;
                }
            }

            return true;
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, a missing user or user name closes it.
        if (User.getUser(this) != null && User.getUser(this).getUserName() != null) {
            // A stored "FINISH" flag closes this screen on return. The flag is cleared here so it
            // acts only once.
            if (SPO_Utils.getInstance().getObject("FINISH") != null) {
                SPO_Utils.getInstance().setObject("FINISH", null);
                finish();
            } else {
                // Reloads the downloaded list. A stored empty list is replaced by null so later
                // checks treat it as absent; otherwise quChong removes repeats and saves, and the
                // downloaded fragment redraws.
                downloadedVideos.clear();
                if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names) != null) {
                    downloadedVideoList = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
                    if (downloadedVideoList != null) {
                        if (downloadedVideoList.size() == 0) {
                            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), null, SPO_Utils.names);
                        } else {
                            quChong();
                        }
                    } else {
                        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), null, SPO_Utils.names);
                    }
                    if (downloadedListFragment != null) {
                        downloadedListFragment.upAdapter();
                    }
                }
            }
        } else {
            finish();
        }
    }


    /**
     * Returns the in-memory list without reading storage, unlike getDownLoadingVideoList, so it
     * shows the last quChong or reload and may be null after upDownLoadedAdapter finds nothing
     * stored.
     */
    public List<DownCourseItem> getDownLoadedVideoList() {
        return downloadedVideoList;
    }

    public List<ChapterTreeItem> getDownLoadingVideoList() {
        // Rereads storage on every call and overwrites the field; returns null when nothing is
        // stored, as after inspectSDData cleared the keys.
        downloadingVideoList = (List<ChapterTreeItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names);
        return downloadingVideoList;
    }


    /**
     * The order fixes the page indices: downloaded at 0 and downloading at 1, matching the currTab
     * mapping.
     */
    private List<Fragment> initFragementList() {
        downloadedListFragment = new DownloadedListFragment();
        downloadingListFragment = new DownloadingListFragment();
        List<Fragment> li = new ArrayList<Fragment>();
        li.add(downloadedListFragment);
        li.add(downloadingListFragment);
        return li;
    }

    private void updateTabUI() {
        // Returns early until initFragementList has built the fragments. Case 0 styles tab 2 and
        // passes control to the downloading fragment's isShowEdit. Case 1 reloads the downloaded
        // list when one is stored, hides the edit button and styles tab 1. Other values change
        // nothing.
        if (downloadingListFragment == null) {
            return;
        }
        switch (currTab) {
            case 0:
                downloadingListFragment.isShowEdit();
                indicatorImage1.setVisibility(View.INVISIBLE);
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn1.setTextColor(getResources().getColor(R.color.color_999999));
                tabBtn2.setTextColor(getResources().getColor(R.color.color_333333));
                tabBtn2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;

            case 1:
                if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names) != null) {
                    upDownLoadedAdapter();
                }
                rightTopBtn.setVisibility(View.GONE);
                indicatorImage1.setVisibility(View.VISIBLE);
                indicatorImage2.setVisibility(View.INVISIBLE);
                tabBtn1.setTextColor(getResources().getColor(R.color.color_333333));
                tabBtn2.setTextColor(getResources().getColor(R.color.color_999999));
                tabBtn1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;

        }
    }

    /**
     * Reloads the list from storage, removes repeated packIds and redraws the downloaded fragment.
     * If nothing is stored, downloadedVideoList becomes null, quChong leaves it null, and
     * getDownLoadedVideoList then returns null.
     */
    public void upDownLoadedAdapter() {

        downloadedVideos.clear();
        downloadedVideoList = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
        quChong();
        if (downloadedListFragment != null) {
            downloadedListFragment.upAdapter();
        }
    }

    /**
     * Sets currTab before moving the pager, and calls updateTabUI directly because moving to the
     * page already showing doesn't fire onPageSelected.
     */
    @Event(value = R.id.exam_tab1)
    private void classExam(View view) {
        currTab = 1;
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    /**
     * Same as classExam, but for the downloading page at index 1.
     */
    @Event(value = R.id.exam_tab2)
    private void capterExam(View view) {
        currTab = 0;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }


    /**
     * 这个是启动下载列表
     */
    public static void startCourse(Activity activity, int requestCode,
                                   CoreCourseModel course,
                                   List<ChapterTreeItem> itemList,
                                   String packId,
                                   String sourceClassName,
                                   String packageName,
                                   String courseName,
                                   String packageId,
                                   String parentId, String token, int type) {

        // Nothing opens when the activity, course or list is missing or empty, and a BaseActivity
        // caller's wait dialog is closed. A non-empty list whose items all fail the status filter
        // still opens the screen with an empty list.
        if (activity == null || course == null || itemList == null || itemList.size() == 0) {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).closeWaitDialog();
            }
            return;
        }
        VideoListParam param = new VideoListParam();
        param.course = course;
        param.packId = packId;
        param.sourceClassName = sourceClassName;
        param.packageName = packageName;
        param.courseName = courseName;
        param.packageId = packageId;
        param.parentId = parentId;
        if (itemList != null) {
            param.list = getPlayableList(itemList);
        }
        Intent it = new Intent(activity, DownloadCacheListActivity.class);
        it.putExtra("extra_param", param);
        activity.startActivityForResult(it, requestCode);

        if (activity != null && activity instanceof BaseActivity) {
            // The caller's wait dialog closes two seconds after launch, on a Handler tied to the
            // calling thread's looper.
            new Handler().postDelayed(() -> ((BaseActivity) activity).closeWaitDialog(), 2000);
        }
    }

    public static void startCourse(Activity activity, int requestCode,
                                   List<ChapterTreeItem> itemList, int type) {

        // Only a null activity stops this overload; a null itemList opens the screen with an empty
        // list and the passed type.
        if (activity == null) {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).closeWaitDialog();
            }
            return;
        }

        VideoListParam param = new VideoListParam();
        if (itemList != null) {
            param.list = getPlayableList(itemList);
        }
        param.type = type;
        Intent it = new Intent(activity, DownloadCacheListActivity.class);
        it.putExtra("extra_param", param);
        activity.startActivityForResult(it, requestCode);
        if (activity != null && activity instanceof BaseActivity) {
            new Handler().postDelayed(() -> ((BaseActivity) activity).closeWaitDialog(), 2000);
        }
    }

    /**
     * Keeps, in order, the items whose getStatus() is 1; for example, statuses 1, 0, 1 keep the
     * first and third.
     */
    private static List<ChapterTreeItem> getPlayableList(List<ChapterTreeItem> rs) {
        List<ChapterTreeItem> result = new ArrayList<>();
        for (ChapterTreeItem xContent : rs) {
            if (xContent.getStatus() == 1) {
                result.add(xContent);
            }
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the all-files access screen opened in onCreate. When access is
        // granted, views are injected again and setup continues; when it is refused, a toast asks
        // the user to grant it and to try entering the app again, and the pages are never built.
        if (requestCode == 10000) {
            if (Environment.isExternalStorageManager()) {
                x.view().inject(this);
                parseExtraData();
            } else {
                Toast.makeText(this, "请同意请求的权限，可尝试重新进入APP！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
