/*
 * Runs the list of course videos that are still downloading for the logged-in user. It fetches a
 * playback sign for each queued item one at a time, then starts downloads through the
 * TXVodDownloadManager singleton. Its callbacks update progress and move finished videos into
 * per-course and summary records before the next waiting item starts. The list comes from the host
 * DownloadCacheListActivity, is handed to DownloadCacheRecyclerViewAdapter and is saved to
 * SPO_Utils under the downloading-list key after changes. Callback work reaches the UI through the
 * handler field. Startup must pass through onActivityCreated, initView and the onSign chain before
 * downVideoList registers the download listener.
 */
package com.galnevex.studyplatform.activity.course.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.DownloadCacheListActivity;
import com.galnevex.studyplatform.activity.course.adapter.DownloadCacheRecyclerViewAdapter;
import com.galnevex.studyplatform.activity.course.interfaces.SignListenter;
import com.galnevex.studyplatform.activity.course.mode.DownCourseItem;
import com.galnevex.studyplatform.present.TCMediaPlayerFragPresenter;
import com.galnevex.studyplatform.syinterface.TCMediaPlayerFragView;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.tencent.rtmp.TXPlayerGlobalSetting;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is inflated and the annotated fields are bound by xUtils in onCreateView. The
 * fragment is also the presenter's view and the adapter's sign listener, so sign replies for the
 * startup chain (onSign) and for single items (onSigns) both arrive here.
 */
@ContentView(R.layout.fragment_downlingdedlistlayout)
public class DownloadingListFragment extends BaseFragment implements TCMediaPlayerFragView, SignListenter {
    /**
     * Every ViewInject field stays null until x.view().inject runs in onCreateView, so code
     * touching these views must run after that point; onActivityCreated is the first place this
     * class uses them.
     */
    @ViewInject(R.id.downloadCacheRecyclerView)
    RecyclerView downloadCacheRecyclerView;
    @ViewInject(R.id.editLayout)
    RelativeLayout editLayout;
    @ViewInject(R.id.listLayout)
    LinearLayout listLayout;
    @ViewInject(R.id.controlBar)
    RelativeLayout controlBar;
    @ViewInject(R.id.noDownloadingInfo)
    LinearLayout noDownloadingInfo;
    /**
     * A TextView used only for its background, which is switched between the pause icon and the
     * play icon together with the allDelete label.
     */
    @ViewInject(R.id.playStateImg)
    TextView playStateImg;
    /**
     * Despite its name, this view holds the pause-all or start-all label of the bulk download
     * button, set by allStop, allVideoState and handler message 1012.
     */
    @ViewInject(R.id.allDelete)
    TextView allDelete;
    /**
     * Shows the count held in waitingForDownload inside an HTML snippet. It is rebuilt by
     * initView, handler message 101 and allStop.
     */
    @ViewInject(R.id.surplusVideo)
    TextView surplusVideo;
    /**
     * Shows the adapter's selected-item count, written by handler message 100.
     */
    @ViewInject(R.id.selectDownSize)
    TextView selectDownSize;
    @ViewInject(R.id.allSelectImg)
    TextView allSelectImg;
    @ViewInject(R.id.allSelect)
    TextView allSelect;
    /**
     * Clickable container bound through the Event annotation to allVideoState, which pauses or
     * resumes every download.
     */
    @ViewInject(R.id.allVideoState)
    LinearLayout allVideoState;

    /**
     * Created in onActivityCreated with this fragment as its view. getSign answers through onSign
     * and getPositionSign is paired with onSigns by position.
     */
    TCMediaPlayerFragPresenter presenter;
    /**
     * The working list of unfinished items. It is reassigned from the activity, from SPO_Utils
     * storage and from the adapter in different methods, so which object it refers to depends on
     * the last of those calls.
     */
    private List<ChapterTreeItem> videoList;

    /**
     * The TXVodDownloadManager singleton, fetched in initView. Methods that call it directly, such
     * as allStop and allVideoState, expect initView to have run first.
     */
    TXVodDownloadManager downloader;
    DownloadCacheRecyclerViewAdapter downloadCacheRecyclerViewAdapter;

    /**
     * Host activity, cast in onActivityCreated. Its rightTopBtn, currTab and editIsShow fields are
     * read and written directly here.
     */
    DownloadCacheListActivity activity;
    //是否全部暂停
    static boolean allSuspendState = true;
    /**
     * Only ever assigned the videoList reference inside the progress callback; this class does not
     * read it.
     */
    public List<ChapterTreeItem> downIngList = new ArrayList<>();

    /**
     * Position of the item whose sign is being awaited in the startup chain. It starts at 0 and
     * only moves forward, one step per onSign reply.
     */
    int index = 0;
    /**
     * Passed unchanged to the adapter constructor; nothing else in this class reads it.
     */
    int QUALITYHD = 480;
    /**
     * Holds the last data source built by startNewDownVideo or onSigns. It is overwritten on every
     * call and kept only as a field.
     */
    TXVodDownloadDataSource source;
    /**
     * Number shown in surplusVideo. Different methods count it differently: all items for short
     * lists, items in state 0 otherwise, and 0 after allStop.
     */
    int waitingForDownload = 0;
    /**
     * Tracks whether every row is selected. allSelectImg toggles it, and handler message 100 then
     * recomputes it from the adapter's counts, so the count comparison decides the final value.
     */
    boolean isAllSelectVideo = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds the ViewInject fields and the Event click handlers of this fragment while
        // inflating the layout named in ContentView.
        return x.view().inject(this,inflater,container);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast ties this fragment to DownloadCacheListActivity. Attaching it to any other
        // activity throws ClassCastException here.
        activity = (DownloadCacheListActivity) getActivity();
        videoList = activity.getDownLoadingVideoList();
        // Saves the list received from the activity straight away, so the stored downloading list
        // matches it even if the login check below finishes the activity.
        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
        presenter = new TCMediaPlayerFragPresenter(activity, this);
        // All three checks are needed because initView builds the download path from the user
        // name. Without a logged-in user with a name, nothing is set up and the activity closes
        // instead.
        if (User.isLogin(activity) && User.getUser(activity) != null&& User.getUser(activity).getUserName() != null){
            initView();
        }else {
            // Reads the FINISH entry from SPO_Utils before closing; the same pair of calls appears
            // in every logged-out branch of this class.
            SPO_Utils.getInstance().getObject("FINISH","true");
            activity.finish();
        }
    }

    private void initView() {

        // A null list and an empty list both show the no-downloads panel and hide the edit button,
        // list and control bar. Only a non-empty list shows the list.
        if (videoList!=null){
            if (videoList.size() == 0) {
                activity.rightTopBtn.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
                controlBar.setVisibility(View.GONE);
                noDownloadingInfo.setVisibility(View.VISIBLE);
            } else {
                // The edit button is shown only while tab 0, this fragment's tab, is current, so
                // building the list behind another tab does not make the button appear there.
                if (activity.currTab == 0){
                    activity.rightTopBtn.setVisibility(View.VISIBLE);
                }
                listLayout.setVisibility(View.VISIBLE);
                controlBar.setVisibility(View.VISIBLE);
                noDownloadingInfo.setVisibility(View.GONE);
                // Lists of one or two items report their whole size as waiting. Longer lists count
                // only items in state 0. For example, five items in states 1, 1, 0, 0, 2 show 2.
                if (videoList.size() > 2) {
                    waitingForDownload = 0;
                    for (ChapterTreeItem videoInfo : videoList) {
                        if (videoInfo.getDownState() == 0) {

                            waitingForDownload = waitingForDownload + 1;
                        }
                    }

                } else {
                    waitingForDownload = videoList.size();
                }
                // Html.fromHtml renders the count in bold red between the fixed text meaning
                // "remaining … waiting to download"; the same markup is rebuilt by message 101 and
                // allStop.
                surplusVideo.setText(Html.fromHtml("剩余 <font size=\"12\" color=\"#F64943\"> <b>" + waitingForDownload + "</b></font> 个等待下载"));
            }
        }else {
            activity.rightTopBtn.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            controlBar.setVisibility(View.GONE);
            noDownloadingInfo.setVisibility(View.VISIBLE);
        }
        // Each user gets a separate folder: the cache path from CommonTools with the user name
        // appended. The same folder is used for playback cache and for downloads, so one user's
        // files are not mixed with another's.
        String saveFilePath = CommonTools.getHCPath(activity);
        saveFilePath = saveFilePath + User.getUser(activity).getUserName();
        Log.i("DownloadingList", "filePath  is  " + saveFilePath);
        if (saveFilePath != null) {
            // Points the player's global cache at the user folder and caps it. These are
            // process-wide settings on TXPlayerGlobalSetting, so they affect every player, not
            // only this list.
            TXPlayerGlobalSetting.setCacheFolderPath(saveFilePath);
            // 设置最大缓存为200M
            TXPlayerGlobalSetting.setMaxCacheSize(200);
        }

        // The download manager is a singleton, so the path and the listener set on it stay in
        // place for the whole process and replace whatever another screen set before.
        downloader = TXVodDownloadManager.getInstance();

        if (saveFilePath != null) {
            downloader.setDownloadPath(saveFilePath);
        }

        downloadCacheRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the list, this fragment's handler (so it can post the message codes
        // handled below), the edit flag, the downloader, the quality value and this fragment as
        // its SignListenter.
        downloadCacheRecyclerViewAdapter=new DownloadCacheRecyclerViewAdapter(activity,videoList,handler,activity.editIsShow,downloader,QUALITYHD,this);
        //Remove item flicker
        ((DefaultItemAnimator) downloadCacheRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((DefaultItemAnimator) downloadCacheRecyclerView.getItemAnimator()).setChangeDuration(0);
        downloadCacheRecyclerView.setAdapter(downloadCacheRecyclerViewAdapter);
        // The listener is never removed, so closeWaitDialog runs again on every later layout pass
        // of the list, not only the first.
        downloadCacheRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> activity.closeWaitDialog());
        // Starts the sign chain at index 0; onSign then walks the rest of the list and calls
        // downVideoList after the last reply. If the first item has no fileId the chain never
        // starts, and downVideoList and the download listener are not set up.
        if (videoList!=null && videoList.size()>0) {
            if (videoList.get(index).videoId.fileId != null) {
                // Each item's selection flag is cleared just before its sign is requested, so all
                // rows start unselected once the chain has passed them.
                videoList.get(index).setDownSelect(false);
                presenter.getSign(videoList.get(index).videoId.fileId);
            }
        }
    }

    /**
     * Called from outside this class to restore the edit button when tab 0 becomes visible. The
     * button stays as it was when the list is null or empty.
     */
    public void isShowEdit(){
        if(activity!=null && activity.currTab==0){
            if (videoList!=null && videoList.size()>0){
                activity.rightTopBtn.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Turning edit mode on shows the edit bar and stops every download through allStop, so rows
     * cannot change state while they are being selected. Turning it off only hides the bar and
     * does not restart anything.
     */
    public void isShowEditLayout() {
        if (activity != null && activity.editIsShow) {
            if (editLayout!=null){
                editLayout.setVisibility(View.VISIBLE);
                allStop();
            }
        } else {
            if (editLayout!=null){
                editLayout.setVisibility(View.GONE);
            }

        }
        // Redraws the rows from position 0 so each row picks up the current edit flag, for example
        // to show or hide selection boxes.
        if ( downloadCacheRecyclerViewAdapter!=null && videoList!=null && videoList.size()>0){
            downloadCacheRecyclerViewAdapter.setVideoLists(0, videoList, activity.editIsShow);
        }

    }


    /**
     * Runs once the sign chain has filled in a sign for every item. It resumes tasks that were
     * running, starts new ones in groups of at most two, saves the list and registers the single
     * download listener that drives all later state changes.
     */
    private void downVideoList(){
        if (videoList!=null&&videoList.size()>0) {
            if (activity.currTab == 0) {
                activity.rightTopBtn.setVisibility(View.VISIBLE);
            }
            listLayout.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.VISIBLE);
            noDownloadingInfo.setVisibility(View.GONE);

            // Both branches first resume items that are downloaded-but-unfinished and in state 1,
            // counting them as playing, and count those in state 2 (stopped) as waiting. Only the
            // start rule after the count differs with list size.
            if (videoList.size() <=2) {
                int playingCount = 0;
                int waitingCount = 0;
                for (int i = 0; i < videoList.size(); i++) {
                    Log.i("DownloadingList", "缓存**** appId " + videoList.get(i).appId + "  fileId  " + videoList.get(i).videoId.fileId + "  " + videoList.get(i).getName() + "  " + videoList.get(i).getDefinition());
                    if (videoList.get(i).isDown()) {
                        if (!videoList.get(i).isDownComplete()) {
                            if (videoList.get(i).getDownState() == 1) {
                                startOldDownVideo(videoList.get(i));
                                playingCount = playingCount + 1;
                            } else if (videoList.get(i).getDownState() == 2) {
                                waitingCount = waitingCount + 1;
                            }
                        }
                    }
                }
                // With nothing running and nothing stopped, every item in this short list starts
                // fresh. With two items, both get a new data source.
                if (playingCount == 0 && waitingCount == 0) {

                    for (int i = 0; i < videoList.size(); i++) {
                        Log.i("DownloadingList", "缓存**** appId " + videoList.get(i).appId + "  fileId  " + videoList.get(i).videoId.fileId + "  " + videoList.get(i).getName());
                        startNewDownVideo(videoList.get(i), i);
                    }

                } else if (playingCount == 0 && waitingCount > 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getDownState() == 0) {
                            Log.i("DownloadingList", "缓存**** appId " + videoList.get(i).appId + "  fileId  " + videoList.get(i).videoId.fileId + "  " + videoList.get(i).getName());
                            startNewDownVideo(videoList.get(i), i);
                        }
                    }

                } else if (playingCount == 1 && waitingCount == 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getDownState() == 0) {
                            Log.i("DownloadingList", "缓存**** appId " + videoList.get(i).appId + "  fileId  " + videoList.get(i).videoId.fileId + "  " + videoList.get(i).getName());
                            startNewDownVideo(videoList.get(i), i);
                        }
                    }

                }
            } else {
                int playingCount = 0;
                int waitingCount = 0;
                for (int i = 0; i < videoList.size(); i++) {
                    Log.i("DownloadingList", "缓存**** appId " + videoList.get(i).appId + "  fileId  " + videoList.get(i).videoId.fileId + "  " + videoList.get(i).getName() + "  " + videoList.get(i).getDefinition());
                    if (videoList.get(i).isDown()) {
                        if (!videoList.get(i).isDownComplete()) {
                            if (videoList.get(i).getDownState() == 1) {
                                startOldDownVideo(videoList.get(i));
                                playingCount = playingCount + 1;
                            } else if (videoList.get(i).getDownState() == 2) {
                                waitingCount = waitingCount + 1;
                            }
                        }
                    }
                }

                // For longer lists with nothing running or stopped, only the first two items
                // start; the rest keep their state until a finish callback requests the next one.
                if (playingCount == 0 && waitingCount == 0) {

                    for (int i = 0; i < 2; i++) {
                        Log.i("DownloadingList", "缓存**** appId " + videoList.get(i).appId + "  fileId  " + videoList.get(i).videoId.fileId + "  " + videoList.get(i).getName());
                        startNewDownVideo(videoList.get(i), i);
                    }

                } else if (playingCount == 0 && waitingCount > 0) {
                    // Starts state-0 items in list order and stops after the second. With states
                    // 2, 0, 0, 0, items 1 and 2 start and item 3 keeps waiting.
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getDownState() == 0) {
                            Log.i("DownloadingList", "缓存**** appId " + videoList.get(i).appId + "  fileId  " + videoList.get(i).videoId.fileId + "  " + videoList.get(i).getName());
                            startNewDownVideo(videoList.get(i), i);
                            playingCount = playingCount + 1;
                            if (playingCount == 2) {
                                break;
                            }
                        }
                    }

                }
            }

            // Clearing isNew turns startOldDownVideo into a no-op, so tasks are resumed only on
            // the first pass after isNew was set elsewhere. Later calls to downVideoList leave
            // running tasks alone.
            StudyApplication.isNew = false;
            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
            // Setting the listener replaces any earlier one on the singleton manager, so only this
            // fragment instance's callbacks run while it is the last to call downVideoList.
            downloader.setListener(new ITXVodDownloadListener() {
                @Override
                public void onDownloadStart(TXVodDownloadMediaInfo mediaInfo) {
                    //下载开始
                    Log.i("DownloadingList", "缓存****任务开始   " + mediaInfo.getDataSource().getFileId() + "   大小   " + mediaInfo.getSize());
                    // Reloads the list from the activity before matching, so this callback works
                    // on the activity's current list rather than on a list replaced by storage
                    // reads in allVideoState.
                    videoList = activity.getDownLoadingVideoList();
                    if (User.isLogin(activity)) {
                        if (videoList != null && videoList.size() > 0) {

                            // Despite its name, isHave stays true only when no item in the list
                            // has this fileId. Such a task has been removed from the list, so it
                            // is stopped and its media info deleted instead of being shown.
                            boolean isHave = true;
                            for (ChapterTreeItem videoInfo : videoList) {
                                if (videoInfo.videoId.fileId.equals(mediaInfo.getDataSource().getFileId())) {
                                    isHave = false;
                                }
                            }

                            if (isHave) {
                                downloader.stopDownload(mediaInfo);
                                downloader.deleteDownloadMediaInfo(mediaInfo);
                            } else {
                                for (int i = 0; i < videoList.size(); i++) {
                                    if (videoList.get(i).videoId.fileId.equals(mediaInfo.getDataSource().getFileId())) {
                                        videoList.get(i).setDown(true);
                                        videoList.get(i).setDownState(1);
                                        videoList.get(i).setProgress(mediaInfo.getProgress());
                                        // The media info and downloader references are cleared
                                        // before the list is saved, the same step message 1011
                                        // takes before it stores the list.
                                        videoList.get(i).setTxVodDownloadMediaInfo(null);
                                        videoList.get(i).setDownloader(null);
                                        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
                                    }
                                }
                            }
                            // Message 101 recounts the state-0 items, since a task that just
                            // started no longer counts as waiting.
                            handler.sendEmptyMessage(101);
                        }
                    } else {
                        allStop();
                        SPO_Utils.getInstance().getObject("FINISH","true");
                        activity.finish();
                    }

                }

                @Override
                public void onDownloadProgress(TXVodDownloadMediaInfo mediaInfo) {
                    //下载进度
                    handler.postDelayed(() -> {
                        if (videoList != null && videoList.size() > 0) {
                            for (int i = 0; i < videoList.size(); i++) {
                                if (videoList.get(i).videoId.fileId.equals(mediaInfo.getDataSource().getFileId())) {
                                    // The free-space check runs on every progress event. If space
                                    // runs low or the user has logged out, every download stops
                                    // and the loop ends through the return.
                                    if (!surplusMemory(videoList.get(i)) && User.isLogin(activity)) {
                                        videoList.get(i).setProgress(mediaInfo.getProgress());
                                        // The stored play path always uses the dotted folder name.
                                        // For example ".../PlayerPath/v.m3u8" is saved as
                                        // ".../.PlayerPath/v.m3u8", and a path that already
                                        // contains "/.PlayerPath" is kept unchanged.
                                        if (!mediaInfo.getPlayPath().contains("/.PlayerPath")) {
                                            String playPath = mediaInfo.getPlayPath().replace("/PlayerPath", "/.PlayerPath");
                                            videoList.get(i).url = playPath;
                                        } else {
                                            videoList.get(i).url = mediaInfo.getPlayPath();
                                        }

                                        videoList.get(i).setDown(true);
                                        videoList.get(i).setTxVodDownloadMediaInfo(null);
                                        videoList.get(i).setDownloader(null);
                                        // The size text is progress times the selected size,
                                        // passed through NumberUtil.getNumberTwoDecimalo, then "M
                                        // / ", the total and "M". With progress 0.25 and a size of
                                        // 300 the product is 75.0.
                                        videoList.get(i).setDownSize(NumberUtil.getNumberTwoDecimalo(videoList.get(i).getProgress() * videoList.get(i).getSelectVideoSize())+"M / "+videoList.get(i).getSelectVideoSize()+"M");
                                        if (i < videoList.size()) {
                                            if (downloadCacheRecyclerViewAdapter != null && videoList != null && videoList.size() > 0){
                                                // Only the changed row is redrawn (position i),
                                                // instead of the whole list, which together with the
                                                // disabled change animation keeps the row from
                                                // flickering.
                                                downloadCacheRecyclerViewAdapter.setVideoList(i, videoList, activity.editIsShow);
                                            }
                                        }
                                        downIngList = videoList;
                                    } else {
                                        allStop();
                                        return;
                                    }
                                }
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onDownloadStop(TXVodDownloadMediaInfo mediaInfo) {
                    //下载停止
                    Log.i("DownloadingList", "缓存****任务停止    " + mediaInfo.getDataSource().getFileId());
                    // The row update is posted first and message 1011 is queued after it on the
                    // same handler, so the list is saved only after this item has been marked
                    // stopped (state 2).
                    handler.post(() -> {
                        if (videoList != null && videoList.size() > 0) {
                            for (int i = 0; i < videoList.size(); i++) {
                                if (videoList.get(i).videoId.fileId.equals(mediaInfo.getDataSource().getFileId())) {
                                    videoList.get(i).setTxVodDownloadMediaInfo(null);
                                    videoList.get(i).setDownState(2);
                                    if (i < videoList.size()) {
                                        downloadCacheRecyclerViewAdapter.setVideoList(i, videoList, activity.editIsShow);
                                    }
                                }
                            }
                            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
                        }
                    });
                    handler.sendEmptyMessage(1011);

                }

                @Override
                public void onDownloadFinish(TXVodDownloadMediaInfo mediaInfo) {
                    //下载完成
                    Log.i("DownloadingList", "缓存****下载完成 getFileId   " + mediaInfo.getDataSource().getFileId() + "  videoList.size()  " + videoList.size());
                    handler.post(() -> {
                        if (videoList != null && videoList.size() > 0) {
                            for (int i = 0; i < videoList.size(); i++) {
                                // The login check is repeated for each item. If the user has
                                // logged out, every download stops and the activity finishes
                                // instead of recording the completed video.
                                if (User.isLogin(activity) && User.getUser(activity) != null&& User.getUser(activity).getUserName() != null) {
                                    if (videoList.get(i).videoId.fileId.equals(mediaInfo.getDataSource().getFileId())) {
                                        DownCourseItem item = null;
                                        ChapterTreeItem down = videoList.get(i);
                                        videoList.get(i).setDown(true);
                                        videoList.get(i).setDownComplete(true);
                                        videoList.get(i).url = mediaInfo.getPlayPath();
                                        videoList.get(i).setTxVodDownloadMediaInfo(null);
                                        videoList.get(i).setDownloader(null);
                                        videoList.get(i).setProgress(mediaInfo.getProgress());

                                        // Completed videos are also kept in a per-course list
                                        // stored under the package name followed by the user name.
                                        // The video is added only if no entry there has the same
                                        // id, so a repeated finish callback does not add it twice.
                                        if (SPO_Utils.getInstance().getObject(videoList.get(i).getPackageName() + User.getUser(activity).getUserName(), SPO_Utils.names) != null) {
                                            List<ChapterTreeItem> list = (List<ChapterTreeItem>) SPO_Utils.getInstance().getObject(videoList.get(i).getPackageName() + User.getUser(activity).getUserName(), SPO_Utils.names);

                                            Log.i("DownloadingList", "添加下载的视频 **** " + videoList.get(i).getPackageName());
                                            boolean isHave = true;
                                            for (ChapterTreeItem v : list) {
                                                if (v.getId().equals(videoList.get(i).getId())) {
                                                    isHave = false;
                                                }
                                            }

                                            if (isHave) {
                                                Log.i("DownloadingList", "添加下载的视频  " + videoList.get(i).getName());
                                                list.add(down);
                                                SPO_Utils.getInstance().setObject(videoList.get(i).getPackageName() + User.getUser(activity).getUserName(), list, SPO_Utils.names);
                                            }
                                        } else {
                                            List<ChapterTreeItem> list = new ArrayList<>();
                                            list.add(down);
                                            SPO_Utils.getInstance().setObject(videoList.get(i).getPackageName() + User.getUser(activity).getUserName(), list, SPO_Utils.names);
                                        }


                                        // r ends up true only when the loop below checks every
                                        // stored course without finding this package id. That is
                                        // the case where a new course summary has to be appended.
                                        boolean r = false;
                                        if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names) != null) {
                                            List<DownCourseItem> courseItems = (List<DownCourseItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNEDVIDEOLIST(), SPO_Utils.names);
                                            // A stored but empty summary list gets its first
                                            // course entry, built from this video with a count of
                                            // 1 and its size as the total.
                                            if (courseItems.size() == 0) {
                                                item = new DownCourseItem();
                                                item.setApppackBigUrlExt(videoList.get(i).getApppackBigUrlExt());
                                                item.setPackageName(videoList.get(i).getPackageName());
                                                item.setPackId(videoList.get(i).getPackageId());
                                                item.setParentId(videoList.get(i).getParentId());
                                                item.setAllVideoSize(videoList.get(i).getSelectVideoSize());

                                                // A new item is given this video's id if its id
                                                // string is empty and has it appended after a comma
                                                // otherwise, so the summary holds a comma-joined
                                                // list of video ids per course.
                                                if (item.getVideoId().equals("")) {
                                                    item.setVideoId(videoList.get(i).getId());
                                                } else {
                                                    if (!item.getVideoId().contains(videoList.get(i).getId())) {
                                                        item.setVideoId(item.getVideoId() + "," + videoList.get(i).getId());
                                                    }
                                                }
                                                item.setVideoQuantity(1);
                                                Log.i("DownloadingList", "本地已有数据 = 0videoList.get(i).getNodeState()  " + videoList.get(i).getNodeState());
                                                // Node state 1 counts the video as not learned and
                                                // state 2 as being learned. Any other value sets
                                                // neither counter on the new item.
                                                switch (videoList.get(i).getNodeState()) {
                                                    case 1:
                                                        item.setNotLearnedQuantity(1);
                                                        item.setLearningQuantity(0);
                                                        break;
                                                    case 2:
                                                        item.setNotLearnedQuantity(0);
                                                        item.setLearningQuantity(1);
                                                        break;
                                                }
                                                Log.i("DownloadingList", "本地已有数据 = 0  新课程 添加新数据  " + videoList.get(i).getName());
                                                courseItems.add(item);
                                                SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), courseItems, SPO_Utils.names);
                                            } else if (courseItems.size() > 0) {
                                                for (int j = 0; j < courseItems.size(); j++) {
                                                    // A course entry matching this package id is updated
                                                    // only if this video's id is not yet in its joined
                                                    // id string (a substring test). If it is new, the
                                                    // course adds the video size, increases its count by
                                                    // 1, bumps the counter for the video's node state
                                                    // and appends the id.
                                                    if (courseItems.get(j).getPackId().equals(videoList.get(i).getPackageId())) {
                                                        if (!courseItems.get(j).getVideoId().contains(videoList.get(i).getId())) {
                                                            courseItems.get(j).setAllVideoSize(courseItems.get(j).getAllVideoSize() + videoList.get(i).getSelectVideoSize());
                                                            courseItems.get(j).setVideoQuantity(courseItems.get(j).getVideoQuantity() + 1);
                                                            Log.i("DownloadingList", "本地已有数据 > 0 这个课程已经存在 videoList.get(i).getNodeState()  " + videoList.get(i).getNodeState());
                                                            switch (videoList.get(i).getNodeState()) {
                                                                case 1:
                                                                    courseItems.get(j).setNotLearnedQuantity(courseItems.get(j).getNotLearnedQuantity() + 1);
                                                                    break;
                                                                case 2:
                                                                    courseItems.get(j).setLearningQuantity(courseItems.get(j).getLearningQuantity() + 1);
                                                                    break;
                                                            }

                                                            if (!courseItems.get(j).getVideoId().contains(videoList.get(i).getId())) {
                                                                courseItems.get(j).setVideoId(courseItems.get(j).getVideoId() + "," + videoList.get(i).getId());
                                                            }
                                                            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), courseItems, SPO_Utils.names);

                                                        }
                                                        // After the matching course is handled, r is reset
                                                        // and the search stops, so no duplicate course entry
                                                        // is created. Non-matching entries before it leave r
                                                        // true until a match is found.
                                                        r = false;
                                                        break;
                                                    } else {
                                                        r = true;
                                                    }

                                                }
                                                if (r) {
                                                    item = new DownCourseItem();
                                                    item.setApppackBigUrlExt(videoList.get(i).getApppackBigUrlExt());
                                                    item.setPackageName(videoList.get(i).getPackageName());
                                                    item.setPackId(videoList.get(i).getPackageId());
                                                    item.setParentId(videoList.get(i).getParentId());
                                                    item.setAllVideoSize(videoList.get(i).getSelectVideoSize());
                                                    item.setVideoQuantity(1);
                                                    if (item.getVideoId().equals("")) {
                                                        item.setVideoId(videoList.get(i).getId());
                                                    } else {
                                                        if (!item.getVideoId().contains(videoList.get(i).getId())) {
                                                            item.setVideoId(item.getVideoId() + "," + videoList.get(i).getId());
                                                        }
                                                    }

                                                    Log.i("DownloadingList", "本地已有数据 > 0 新课程 videoList.get(i).getNodeState()  " + videoList.get(i).getNodeState());
                                                    switch (videoList.get(i).getNodeState()) {
                                                        case 1:
                                                            item.setNotLearnedQuantity(1);
                                                            item.setLearningQuantity(0);
                                                            break;
                                                        case 2:
                                                            item.setNotLearnedQuantity(0);
                                                            item.setLearningQuantity(1);
                                                            break;
                                                    }


                                                    courseItems.add(item);
                                                    SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), courseItems, SPO_Utils.names);
                                                }
                                            }
                                        } else {
                                            // With no summary stored yet, a fresh list holding
                                            // this one course item is saved.
                                            List<DownCourseItem> downCourseItemList = new ArrayList<>();
                                            item = new DownCourseItem();
                                            item.setApppackBigUrlExt(videoList.get(i).getApppackBigUrlExt());
                                            item.setPackageName(videoList.get(i).getPackageName());
                                            item.setPackId(videoList.get(i).getPackageId());
                                            item.setParentId(videoList.get(i).getParentId());
                                            item.setAllVideoSize(videoList.get(i).getSelectVideoSize());
                                            item.setVideoQuantity(1);
                                            if (item.getVideoId().equals("")) {
                                                item.setVideoId(videoList.get(i).getId());
                                            } else {
                                                if (!item.getVideoId().contains(videoList.get(i).getId())) {
                                                    item.setVideoId(item.getVideoId() + "," + videoList.get(i).getId());
                                                }
                                            }
                                            switch (videoList.get(i).getNodeState()) {
                                                case 1:
                                                    item.setNotLearnedQuantity(1);
                                                    item.setLearningQuantity(0);
                                                    break;
                                                case 2:
                                                    item.setNotLearnedQuantity(0);
                                                    item.setLearningQuantity(1);
                                                    break;
                                            }
                                            downCourseItemList.add(item);
                                            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNEDVIDEOLIST(), downCourseItemList, SPO_Utils.names);
                                        }

                                        videoList.get(i).setDownComplete(true);
                                        // The finished video is taken out of the adapter's
                                        // in-progress list by fileId, which frees a slot for the
                                        // size check below that decides whether to start another
                                        // item.
                                        if (downloadCacheRecyclerViewAdapter != null && downloadCacheRecyclerViewAdapter.getDownIngPositionList() != null && downloadCacheRecyclerViewAdapter.getDownIngPositionList().size() > 0) {
                                            for (int ext = 0; ext < downloadCacheRecyclerViewAdapter.getDownIngPositionList().size(); ext++) {
                                                if (downloadCacheRecyclerViewAdapter.getDownIngPositionList().get(ext).videoId.fileId.equals(videoList.get(i).videoId.fileId)) {
                                                    downloadCacheRecyclerViewAdapter.getDownIngPositionList().remove(ext);
                                                }
                                            }
                                        } else {
                                            Log.i("DownloadingList", "清除一个已下载   存储的两个都没了");
                                        }

                                        // The item is removed before the UI update is posted.
                                        // position keeps its old index, which now points at the
                                        // next item, and the posted block redraws from there.
                                        videoList.remove(videoList.get(i));
                                        int position = i;
                                        handler.post(() -> {
                                            // When the last item finishes, the empty panel is
                                            // shown and the stored downloading list is set to null
                                            // rather than an empty list. Otherwise the rows are
                                            // redrawn and the activity refreshes its downloaded
                                            // tab.
                                            if (videoList.size() == 0) {
                                                listLayout.setVisibility(View.GONE);
                                                activity.rightTopBtn.setVisibility(View.GONE);
                                                controlBar.setVisibility(View.GONE);
                                                noDownloadingInfo.setVisibility(View.VISIBLE);
                                                SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), null, SPO_Utils.names);
                                            } else {
                                                if (position < videoList.size()) {
                                                    if (downloadCacheRecyclerViewAdapter != null && videoList != null && videoList.size() > 0){

                                                        downloadCacheRecyclerViewAdapter.setVideoLists(position, videoList, activity.editIsShow);
                                                    }
                                                }
                                                activity.upDownLoadedAdapter();
                                            }
                                        });
                                        handler.sendEmptyMessage(1011);
                                        // When fewer than two downloads are in progress, the first
                                        // item not yet marked as down is chosen. Its sign is
                                        // requested by position and its download starts when
                                        // onSigns receives the sign. Low space or logout stops
                                        // everything instead.
                                        if (videoList.size() > 0 && (downloadCacheRecyclerViewAdapter.getDownIngPositionList().size() < 2)) {
                                            for (int j = 0; j < videoList.size(); j++) {
                                                if (!videoList.get(j).isDown()) {
                                                    if (position < videoList.size() && surplusMemory(videoList.get(position)) || !User.isLogin(activity)) {
                                                        allStop();
                                                    } else {
                                                        presenter.getPositionSign(videoList.get(j).videoId.fileId, j);
                                                    }
                                                    break;
                                                }
                                            }
                                            // continue moves on to the next index of the outer
                                            // loop. Because an item was just removed, the element
                                            // that moved into slot i is skipped.
                                            continue;
                                        }
                                        // Ending the runnable here stops the scan once the
                                        // finished item has been handled, when no follow-up start
                                        // was needed.
                                        return;
                                    }
                                } else {
                                    allStop();
                                    SPO_Utils.getInstance().getObject("FINISH","true");
                                    activity.finish();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDownloadError(TXVodDownloadMediaInfo mediaInfo, int error, String reason) {
                    //下载失败(如网络问题)
                    Log.i("DownloadingList", "缓存****下载错误    " + mediaInfo.getDataSource().getFileId() + "  " + reason);
                    // On an error, the first item not yet marked as down and different from the
                    // failed one gets a sign request, which starts it through onSigns. The failed
                    // item itself is not retried here.
                    if (videoList != null && videoList.size() > 0) {
                        for (int i = 0; i < videoList.size(); i++) {
                            if (!videoList.get(i).isDown() && !videoList.get(i).videoId.fileId.equals(mediaInfo.getDataSource().getFileId())) {
                                presenter.getPositionSign(videoList.get(i).videoId.fileId, i);
                                return;
                            }
                        }
                    }
                }

                @Override
                public int hlsKeyVerify(TXVodDownloadMediaInfo mediaInfo, String url, byte[] data) {

                    Log.i("DownloadingList", "缓存****hlsKeyVerify");
                    return 0;
                }
            });


        } else {
            listLayout.setVisibility(View.GONE);
            activity.rightTopBtn.setVisibility(View.GONE);
            controlBar.setVisibility(View.GONE);
            noDownloadingInfo.setVisibility(View.VISIBLE);

        }
    }


    //继续下载原来下载的
    private void startOldDownVideo(ChapterTreeItem videoList) {
        // Only acts while StudyApplication.isNew is true. The task is looked up by app id, fileId
        // and definition, then stopped and restarted from its own data source, and added to the
        // in-progress list only while that list has fewer than two entries.
        if (StudyApplication.isNew) {
            TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(videoList.appId, videoList.videoId.fileId, videoList.getDefinition());
            if (downloader != null && downloadInfo != null) {
                downloader.stopDownload(downloadInfo);
                downloader.startDownload(downloadInfo.getDataSource());
                if (downloadCacheRecyclerViewAdapter != null && downloadCacheRecyclerViewAdapter.getDownIngPositionList() != null&&downloadCacheRecyclerViewAdapter.getDownIngPositionList().size()<2) {
                    downloadCacheRecyclerViewAdapter.getDownIngPositionList().add(videoList);
                }
            }
        }
    }

    //开始新的下载
    private void startNewDownVideo(ChapterTreeItem videos, int i) {
        // The data source carries the sign fetched earlier in the chain, so the item's sign must
        // be set before this call. The last argument is an empty string.
        source = new TXVodDownloadDataSource(videos.appId, videos.videoId.fileId, videos.getDefinition(), videos.getSign(), "");
        // The in-progress list is cleared before each new start. When downVideoList starts two
        // items in a row, only the second is left in the list afterwards.
        downloadCacheRecyclerViewAdapter.getDownIngPositionList().clear();
        if (downloader != null && source != null) {

            downloader.startDownload(source);
            // Marks the field list entry at i, not the videos argument, so i must be that item's
            // index in the field list. Every caller passes the loop index over videoList.
            videoList.get(i).setDown(true);
            videoList.get(i).setDownState(1);
            if (downloadCacheRecyclerViewAdapter != null && downloadCacheRecyclerViewAdapter.getDownIngPositionList() != null && downloadCacheRecyclerViewAdapter.getDownIngPositionList().size()<2) {
                downloadCacheRecyclerViewAdapter.getDownIngPositionList().add(videos);
            }
        }
    }

    /**
     * Scratch text rewritten by each surplusMemory call; only its last value stays in the field.
     */
    String sdAvaliSpace;

    /**
     * Returns true when free space looks too small for the item and posts a toast meaning "not
     * enough space left". The formatted free space is cut to its whole number and a unit letter,
     * then compared with getSelectVideoSize.
     */
    private boolean surplusMemory(ChapterTreeItem videoInfo) {
        sdAvaliSpace = Formatter.formatFileSize(activity, SystemUtil.getAvailSpace());
        // Keeps the number before the space plus one unit letter. For example "12.34 GB" becomes
        // "12.34G" and "512 MB" becomes "512M".
        if (sdAvaliSpace.contains(" ")) {
            if (sdAvaliSpace.contains("G")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(" ")) + "G";
            } else if (sdAvaliSpace.contains("M")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(" ")) + "M";
            } else if (sdAvaliSpace.contains("K")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(" ")) + "K";
            }
        }

        // Drops the fraction, so "12.34G" becomes "12G". Free space is therefore rounded down
        // before the comparison.
        if (sdAvaliSpace.contains(".")) {
            if (sdAvaliSpace.contains("G")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(".")) + "G";
            } else if (sdAvaliSpace.contains("M")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(".")) + "M";
            } else if (sdAvaliSpace.contains("K")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(".")) + "K";
            }
        }

        // Removes any B left over. A reading in plain bytes such as "900 B" becomes "900 ",
        // matches no unit branch below, and the method returns false.
        if (sdAvaliSpace.contains("B")) {
            sdAvaliSpace = sdAvaliSpace.replace("B", "");
        }

        if (sdAvaliSpace.contains("G")) {
            // Gigabyte readings are multiplied by 1024*1024 before the comparison, so "12G"
            // compares 12582912 with the selected size.
            int availG=Integer.valueOf(sdAvaliSpace.replace("G", ""))*1024*1024;
            if (availG < videoInfo.getSelectVideoSize()) {
                handler.post(() -> {
                    ToastUtils.setToast("您当前空间剩余不足");
                });

                return true;
            }
        } else if (sdAvaliSpace.contains("M")) {
            int availM=Integer.valueOf(sdAvaliSpace.replace("M", ""));
            if (availM < videoInfo.getSelectVideoSize()) {
                handler.post(() -> {
                    ToastUtils.setToast("您当前空间剩余不足");
                });
                return true;
            }

        } else if (sdAvaliSpace.contains("K")) {
            handler.post(() -> {
                ToastUtils.setToast("您当前空间剩余不足");
            });
            return true;
        }
        return false;
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * fragment. Download callbacks post here so that view and list changes run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 100 shows the adapter's selected count and sets the select-all look. It
                // compares the count with the list size, so an empty list with zero selected also
                // shows the select-all look and sets isAllSelectVideo.
                case 100:
                    selectDownSize.setText(String.valueOf(downloadCacheRecyclerViewAdapter.getSelectNumber()));
                    if (downloadCacheRecyclerViewAdapter.getSelectNumber() == videoList.size()) {
                        isAllSelectVideo = true;
                        allSelectImg.setBackgroundResource(R.mipmap.ic_task_selected_course);
                        allSelect.setText("取消全选");
                    } else {
                        isAllSelectVideo = false;
                        allSelectImg.setBackgroundResource(R.drawable.bg_cccccc_1_10_shape);
                        allSelect.setText("全选");
                    }
                    break;
                // Message 101 recounts items in state 0 of the field list and rewrites the waiting
                // text.
                case 101:
                    List<ChapterTreeItem> videoLists = (List<ChapterTreeItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names);
                    waitingForDownload = 0;
                    for (ChapterTreeItem videoInfo : videoList) {
                        if (videoInfo.getDownState() == 0) {
                            waitingForDownload = waitingForDownload + 1;
                        }
                    }
                    surplusVideo.setText(Html.fromHtml("剩余 <font size=\"12\" color=\"#F64943\"> <b>" + waitingForDownload + "</b></font> 个等待下载"));
                    break;
                // Message 1011 clears the downloader and media info references on every item,
                // collects them into a new list and saves it. A null or empty list leaves the
                // stored value untouched.
                case 1011:
                    List<ChapterTreeItem> downCourseItemList = new ArrayList<>();
                    if (videoList != null && videoList.size() > 0) {

                        for (ChapterTreeItem video : videoList) {
                            video.setDownloader(null);
                            video.setTxVodDownloadMediaInfo(null);
                            downCourseItemList.add(video);
                        }
                        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), downCourseItemList, SPO_Utils.names);

                    }
                    break;
                // Message 1012 sets allSuspendState and the bulk button from the adapter's
                // in-progress list: pause-all when anything is downloading, start-all when nothing
                // is.
                case 1012:
                    Log.i("DownloadingList", "downloadCacheRecyclerViewAdapter.getDownIngPositionList()  " + downloadCacheRecyclerViewAdapter.getDownIngPositionList().size());
                    if (downloadCacheRecyclerViewAdapter.getDownIngPositionList() != null && downloadCacheRecyclerViewAdapter.getDownIngPositionList().size() > 0) {
                        allSuspendState = true;
                        playStateImg.setBackgroundResource(R.mipmap.icon_zanting_b);
                        allDelete.setText("全部暂停");
                    } else {
                        allSuspendState = false;
                        playStateImg.setBackgroundResource(R.mipmap.icon_bofang_b);
                        allDelete.setText("全部开始");
                    }
                    break;
            }
        }
    };

    /**
     * Puts every item in state 2, stops each task the manager knows about, empties the in-progress
     * list and saves the list. It does not change allSuspendState, so callers that need the flag
     * flipped do it themselves.
     */
    private void allStop() {
        if (videoList != null && videoList.size() > 0) {
            waitingForDownload = 0;
            // The waiting count drops to 0 because every item becomes state 2, which none of the
            // counters treat as waiting.
            surplusVideo.setText(Html.fromHtml("剩余 <font size=\"12\" color=\"#F64943\"> <b>" + waitingForDownload + "</b></font> 个等待下载"));
            playStateImg.setBackgroundResource(R.mipmap.icon_bofang_b);
            allDelete.setText("全部开始");
            for (int i = 0; i < videoList.size(); i++) {
                videoList.get(i).setDownState(2);
                TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(videoList.get(i).appId, videoList.get(i).videoId.fileId, videoList.get(i).getDefinition());
                if (downloadInfo != null) {
                    downloader.stopDownload(downloadInfo);
                }
            }
            if (downloadCacheRecyclerViewAdapter != null) {
                downloadCacheRecyclerViewAdapter.getDownIngPositionList().clear();
            }
            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
        }

    }

    /**
     * Bulk start and pause. It is refused in edit mode, and a logged-out user gets a full stop and
     * the activity closes. Otherwise the list is reloaded from storage and allSuspendState picks
     * pause or start.
     */
    @Event(value =  R.id.allVideoState)
    private void allVideoState(View view){
        if (activity.editIsShow){
            ToastUtils.setToast("编辑状态下，此按钮不可点击");
        }else {
            if (User.isLogin(activity)){
                videoList= (List<ChapterTreeItem>) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names);
                if (videoList!=null && videoList.size()>0) {
                    if (allSuspendState) {
                        allStop();
                    } else {
                        playStateImg.setBackgroundResource(R.mipmap.icon_zanting_b);
                        allDelete.setText("全部暂停");
                        // For one or two items, only stopped ones (state 2) restart. An existing
                        // task resumes from its own data source, otherwise a new source is built
                        // from the stored sign.
                        if (videoList.size() <=2) {
                            for (int i = 0; i < videoList.size(); i++) {
                                if (videoList.get(i).getDownState()==2) {
                                    TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(videoList.get(i).appId, videoList.get(i).videoId.fileId, videoList.get(i).getDefinition());
                                    if (downloadInfo != null) {
                                        videoList.get(i).setDownState(1);
                                        downloader.startDownload(downloadInfo.getDataSource());
                                    } else {
                                        TXVodDownloadDataSource source = new TXVodDownloadDataSource(videoList.get(i).appId, videoList.get(i).videoId.fileId, videoList.get(i).getDefinition(), videoList.get(i).getSign(), "");
                                        videoList.get(i).setDownState(1);
                                        downloader.startDownload(source);
                                    }
                                }
                            }


                        } else {
                            // For longer lists, the first two items are started whatever their
                            // previous state, and every later item is set to state 0. With five
                            // items, items 0 and 1 run and items 2 to 4 wait.
                            for (int i = 0; i < videoList.size(); i++) {

                                if (i < 2) {
                                    videoList.get(i).setDownState(1);
                                    TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(videoList.get(i).appId, videoList.get(i).videoId.fileId, videoList.get(i).getDefinition());
                                    if (downloadInfo != null) {
                                        downloader.startDownload(downloadInfo.getDataSource());
                                    } else {
                                        TXVodDownloadDataSource source = new TXVodDownloadDataSource(videoList.get(i).appId, videoList.get(i).videoId.fileId, videoList.get(i).getDefinition(), videoList.get(i).getSign(), "");
                                        videoList.get(i).setDownState(1);
                                        downloader.startDownload(source);
                                    }
                                } else {
                                    videoList.get(i).setDownState(0);
                                }
                            }

                        }
                    }
                    // The flag is flipped after the action, so the next press does the opposite. A
                    // press that starts downloads leaves the flag true for the next press to pause
                    // them.
                    allSuspendState = !allSuspendState;

                    // Redraws every row from position 0 and saves the reloaded list, so the
                    // adapter and storage both show the new states.
                    if (downloadCacheRecyclerViewAdapter != null && videoList != null && videoList.size() > 0){

                        downloadCacheRecyclerViewAdapter.setVideoLists(0, videoList, activity.editIsShow);
                    }
                    SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
                }
            }else {
                allStop();
                SPO_Utils.getInstance().getObject("FINISH","true");
                activity.finish();
            }

        }
    }


    /**
     * 全选点击触发器
     */
    @Event(value = R.id.allSelectImg)
    private void allSelectImg(View view) {
        // Switches between selecting and clearing every row. Each item's flag and the adapter's
        // selected list and count change together, and message 100 then refreshes the label and
        // the selection flag from the adapter's counts.
        if (User.isLogin(activity)){
            if (downloadCacheRecyclerViewAdapter != null) {
                // The adapter's list is taken as the working list here, so later methods use
                // whatever object the adapter holds.
                videoList = downloadCacheRecyclerViewAdapter.getVideoList();
            }
            if (videoList != null) {
                if (isAllSelectVideo) {
                    allSelectImg.setBackgroundResource(R.drawable.bg_cccccc_1_10_shape);
                    allSelect.setText("全选");
                    for (int i = 0; i < videoList.size(); i++) {
                        videoList.get(i).setDownSelect(false);
                        downloadCacheRecyclerViewAdapter.getSelectVideList().remove(videoList.get(i));
                    }
                    if (downloadCacheRecyclerViewAdapter != null) {
                        downloadCacheRecyclerViewAdapter.setSelectNumber(0);
                    }
                } else {
                    allSelectImg.setBackgroundResource(R.mipmap.ic_task_selected_course);
                    allSelect.setText("取消全选");
                    for (int i = 0; i < videoList.size(); i++) {
                        videoList.get(i).setDownSelect(true);
                        downloadCacheRecyclerViewAdapter.getSelectVideList().add(videoList.get(i));
                    }
                    if (downloadCacheRecyclerViewAdapter != null) {
                        downloadCacheRecyclerViewAdapter.setSelectNumber(videoList.size());
                    }
                }
                isAllSelectVideo = !isAllSelectVideo;
                handler.sendEmptyMessage(100);
                if (downloadCacheRecyclerViewAdapter != null) {
                    downloadCacheRecyclerViewAdapter.notifyDataSetChanged();
                }
            } else {
                // A null list resets the screen to its empty state instead of selecting anything.
                initialization();
            }
        }else {
            allStop();
            SPO_Utils.getInstance().getObject("FINISH","true");
            activity.finish();
        }

    }

    /**
     * Returns the screen to the no-downloads state: panels hidden, edit mode off and the button
     * label reset to "编辑" (edit). It also resets the selection count and bulk flag, saves the
     * current list and sends message 100.
     */
    private void initialization() {
        controlBar.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        activity.rightTopBtn.setVisibility(View.GONE);
        noDownloadingInfo.setVisibility(View.VISIBLE);
        activity.rightTopBtn.setText("编辑");
        activity.editIsShow = false;
        isAllSelectVideo = false;
        if (downloadCacheRecyclerViewAdapter != null) {
            downloadCacheRecyclerViewAdapter.setSelectNumber(0);
        }
        allSuspendState = true;
        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
        handler.sendEmptyMessage(100);
    }

    /**
     * 删除选中
     */
    @Event(value = R.id.delectBut)
    private void delectBut(View view) {

        // Before asking for confirmation, the selected tasks are stopped. Cancelling the dialog
        // therefore leaves them stopped but still listed.
        if (User.isLogin(activity)){
            if (videoList != null && videoList.size() > 0) {
                // In select-all mode each item is checked through its own flag. Otherwise the
                // adapter's selected list is walked and only entries still flagged are stopped.
                if (isAllSelectVideo) {

                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).isDownSelect()) {
                            TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(videoList.get(i).appId, videoList.get(i).videoId.fileId, videoList.get(i).getDefinition());
                            if (downloader != null && downloadInfo != null) {
                                downloader.stopDownload(downloadInfo);
                            }
                        }
                    }
                    showDeleteDialog();
                } else {
                    if (downloadCacheRecyclerViewAdapter != null && downloadCacheRecyclerViewAdapter.getSelectVideList() != null && downloadCacheRecyclerViewAdapter.getSelectVideList().size() > 0) {
                        for (ChapterTreeItem vid : downloadCacheRecyclerViewAdapter.getSelectVideList()) {
                            if (vid.isDownSelect()) {
                                TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(vid.appId, vid.videoId.fileId, vid.getDefinition());
                                if (downloader != null && downloadInfo != null) {
                                    Log.i("aaa", "启动删除no  all " + vid.getName());
                                    downloader.stopDownload(downloadInfo);
                                } else {
                                    Log.i("aaa", "downloadInfo is 非全选 null " + vid.getName());
                                }
                            }
                        }
                        showDeleteDialog();
                    } else {
                        ToastUtils.setToast("请选择需要删除的视频");
                    }
                }
            }
        }else {
            allStop();
            SPO_Utils.getInstance().getObject("FINISH","true");
            activity.finish();
        }

    }

    /**
     * On confirm, the selected tasks are stopped and their media info deleted, then the items are
     * removed from the list and the in-progress list. Storage is then updated: null when
     * everything was removed, otherwise the remaining list. Cancel only closes the dialog.
     */
    private void showDeleteDialog() {

        DialogUtils.showTopDialog(
                activity,
                "提示",
                "确认删除这些视频吗",
                "取消",
                "确认",
                view -> DialogUtils.dismissDialog(),
                view -> {
                    DialogUtils.dismissDialog();
                    if (downloadCacheRecyclerViewAdapter != null) {
                        downloadCacheRecyclerViewAdapter.setSelectNumber(0);
                        // Takes the adapter's list so the deletion works on the same object the
                        // adapter displays.
                        videoList = downloadCacheRecyclerViewAdapter.getVideoList();
                    }
                    if (videoList != null && videoList.size() > 0) {
                        if (isAllSelectVideo) {
                            //下载删除
                            for (int i = 0; i < videoList.size(); i++) {
                                if (videoList.get(i).isDownSelect()) {
                                    TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(videoList.get(i).appId, videoList.get(i).videoId.fileId, videoList.get(i).getDefinition());
                                    if (downloader != null && downloadInfo != null) {
                                        downloader.stopDownload(downloadInfo);
                                        downloader.deleteDownloadMediaInfo(downloadInfo);
                                    }
                                }
                                downloadCacheRecyclerViewAdapter.setSelectNumber(0);
                            }
                            // Clearing the list, then initialization (which saves the now-empty
                            // list) and finally storing null leaves null as the stored value.
                            videoList.clear();
                            initialization();
                            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), null, SPO_Utils.names);
                        } else {
                            if (downloadCacheRecyclerViewAdapter != null && downloadCacheRecyclerViewAdapter.getSelectVideList() != null && downloadCacheRecyclerViewAdapter.getSelectVideList().size() > 0) {


                                for (ChapterTreeItem vid : downloadCacheRecyclerViewAdapter.getSelectVideList()) {
                                    if (vid.isDownSelect()) {
                                        TXVodDownloadMediaInfo downloadInfo = downloader.getDownloadMediaInfo(vid.appId, vid.videoId.fileId, vid.getDefinition());
                                        if (downloader != null && downloadInfo != null) {
                                            Log.i("aaa", "启动删除00no  all " + vid.getName());
                                            downloader.stopDownload(downloadInfo);
                                            downloader.deleteDownloadMediaInfo(downloadInfo);
                                        }

                                        // Items are matched by object, not by fileId, so a
                                        // selected item that is a separate copy of a list entry
                                        // stays in the list.
                                        if (videoList.contains(vid)) {
                                            videoList.remove(vid);
                                        }
                                        if (downloadCacheRecyclerViewAdapter.getDownIngPositionList() != null && downloadCacheRecyclerViewAdapter.getDownIngPositionList().size() > 0) {
                                            for (int ext = 0; ext < downloadCacheRecyclerViewAdapter.getDownIngPositionList().size(); ext++) {
                                                if (downloadCacheRecyclerViewAdapter.getDownIngPositionList().get(ext).videoId.fileId.equals(vid.videoId.fileId)) {
                                                    if (downloadCacheRecyclerViewAdapter.getDownIngPositionList().contains(vid)) {
                                                        downloadCacheRecyclerViewAdapter.getDownIngPositionList().remove(vid);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The adapter's selection count and list are reset after deleting,
                                // so a later delete starts from an empty selection.
                                downloadCacheRecyclerViewAdapter.setSelectNumber(0);
                                downloadCacheRecyclerViewAdapter.getSelectVideList().clear();
                                // If nothing remains, the screen returns to its empty state.
                                // Otherwise the rows are redrawn from position 0 and message 100
                                // refreshes the selection label.
                                if (videoList.size() == 0) {
                                    initialization();
                                } else {
                                    if (videoList != null && videoList.size() > 0){

                                        downloadCacheRecyclerViewAdapter.setVideoLists(0, videoList, activity.editIsShow);
                                    }
                                    handler.sendEmptyMessage(100);
                                }
                                SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
                            } else {
                                ToastUtils.setToast("请选择需要删除的视频");
                            }
                        }
                    }
                }
        ).show();
    }

    /**
     * Step of the startup chain. The reply is stored on the item at index, index moves on, and the
     * next item's sign is requested. After the last item downVideoList starts the downloads; with
     * three items that means three requests, then the start.
     */
    @Override
    public void onSign(String sign) {

        if (videoList!=null && videoList.size()>0) {
            // Replies that arrive after index has passed the end, or while the list is null or
            // empty, are ignored, so extra replies cannot advance the chain.
            if (index < videoList.size()) {
                videoList.get(index).setSign(sign);
                index = index + 1;
                if (index < videoList.size()) {
                    videoList.get(index).setDownSelect(false);
                    presenter.getSign(videoList.get(index).videoId.fileId);
                } else {
                    downVideoList();
                }
            }
        }
    }

    /**
     * Answer to a single-item sign request. The sign is stored at the given position and a
     * download starts at once, without the two-at-a-time checks used in downVideoList.
     */
    @Override
    public void onSigns(String sign, int position) {
       // A position outside the current list is ignored. This matters because items can be removed
       // between the request and the reply.
       if (videoList!=null && position<videoList.size()) {
           videoList.get(position).setSign(sign);
           source = new TXVodDownloadDataSource(videoList.get(position).appId, videoList.get(position).videoId.fileId, videoList.get(position).getDefinition(), videoList.get(position).getSign(), "");
           downloader.startDownload(source);
       }

    }

    /**
     * Called through SignListenter with a fileId and row position. It forwards to the presenter,
     * whose reply for that position starts the download in onSigns.
     */
    @Override
    public void getSign(String fileId, int position) {
        presenter.getPositionSign(fileId, position);
    }
}
