/*
 * Shows a course's chapters as a collapsible tree and turns taps on leaf chapters into audio
 * playback, video playback or a live-room web page. setCourse stores the course and, once the
 * presenter exists (it is created in onActivityCreated), asks ChapterListPresent for the chapter
 * tree. onResume and updateData repeat that request. The presenter answers through onChapterList,
 * which builds the adapter and click listener on the tree view, and through onChapterListUpdate,
 * which scrolls to the chapter MusicControllerMgr reports as playing. On a tap, treeLoop flattens
 * the tree into a playable list, and the chapter's videoState and the course's videoChannel pick
 * the screen to open.
 */
package com.galnevex.studyplatform.component.coursedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.NoneDividerItemDecoration;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseAudioActivity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.component.coursedetail.viewholder.TreeRootViewHolder;
import com.galnevex.studyplatform.component.coursedetail.viewholder.TreeSecondViewHolder;
import com.galnevex.studyplatform.component.coursedetail.viewholder.TreeThridViewHolder;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.ChapterListPresent;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.syinterface.IChapterListFragment;
import com.galnevex.studyplatform.util.BeanUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.tree.AbstractTreeRecyclerAdapter;
import com.galnevex.studyplatform.view.tree.TreeListView;
import com.galnevex.studyplatform.view.tree.TreeRecyclerView;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements IChapterListFragment so ChapterListPresent can hand chapter results back to this
 * fragment.
 */
@ContentView(R.layout.fragment_exam_class)
public class ChapterListFragment extends SubFragment implements IChapterListFragment {
    /**
     * Host cast to BaseActivity; used to close the wait dialog, to read screen height and to start
     * the web view.
     */
    private BaseActivity activity;
    private ChapterListPresent present;
    /**
     * Also looked up again with findViewById in initUI, because onCreateView inflates the layout
     * itself.
     */
    @ViewInject(R.id.tree)
    private TreeRecyclerView treeListView;
    private AbstractTreeRecyclerAdapter adapter;
    private String TAG = "tree";
    private CoreCourseModel course;
    /**
     * Root nodes from the latest onChapterList; getVideoList flattens these on every tap.
     */
    private List<Node> list;
    /**
     * packageName and parentName are set only by the four-argument setCourse; packageName is
     * passed on to both video screens.
     */
    String packageName;
    String parentName;
    /**
     * The captId from the latest onChapterList, forwarded to the video screens.
     */
    public String classId;
    /**
     * Host detail activity, set only by the four-argument setCourse; both video branches read its
     * parentId, so that overload must run before a video chapter is tapped.
     */
    CourseDetailActivity activitys;
    /**
     * Running breadcrumb shared across treeLoop's recursion; it is reset at each level-1 node.
     */
    String pathName = "";
    /**
     * Launch flag from the arguments bundle, -1 when absent; only src == 1 makes the boolean
     * passed to getChapterList true.
     */
    private int src = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_exam_class, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Debug.d(TAG, "onActivityCreated");
        activity = (BaseActivity) getActivity();
        // The presenter is created before initUI, so a course given earlier is only fetched on the
        // following onResume.
        present = new ChapterListPresent(getActivity(), this);
        initUI();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been created with an arguments bundle; a missing "src" key
        // yields -1.
        src = getArguments().getInt("src",-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume once a course is known, which also covers a course set before
        // the presenter existed.
        if (this.course != null) {
            present.getChapterList(this.course.getParentId(), this.course.getPackageId(), src == 1);
        }
    }

    /**
     * Stores the course and fetches now if the presenter exists; otherwise the fetch waits for
     * onResume.
     */
    public void setCourse(CoreCourseModel course) {
        this.course = course;
        if (present != null) {
            present.getChapterList(course.getParentId(), course.getPackageId(), src == 1);
        }
    }

    /**
     * Also keeps the names and the host detail activity that the video-launch paths need.
     */
    public void setCourse(CoreCourseModel course, String packageName, String parentName, CourseDetailActivity activity) {
        this.course = course;
        this.packageName = packageName;
        this.parentName = parentName;
        this.activitys = activity;
        if (present != null) {
            present.getChapterList(this.course.getParentId(), course.getPackageId(), src == 1);
        }
    }

    /**
     * Call only after setCourse: it reads course without a null check.
     */
    public void updateData() {
        if (present != null) {
            present.getChapterList(this.course.getParentId(), course.getPackageId(), src == 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Debug.d(TAG, hidden + "visible ");
    }

    @Override
    public View getNestChildView() {
        return treeListView;
    }

    private void initUI() {
        treeListView = getView().findViewById(R.id.tree);

        // Adds up vertical deltas since this listener was attached and posts the show-top flag on
        // every scroll. Example: with a 2000 px screen, a total of 1001 px posts true, and
        // scrolling back to 1000 or less posts false.
        treeListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scorllDy;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scorllDy += dy;
                int screenHeight = ScreenUtil.getScreenHeight(activity);
                Boolean showTop = scorllDy>screenHeight*0.5;
                EventBusUtil.post(new NotificationEvent("type_show_up_top_btn",showTop));
            }
        });
    }

    /**
     * The scroll-up is also reported through onScrolled, so the accumulated offset drops with it.
     */
    public void top(){
        treeListView.scrollToPosition(0);
    }

    @Override
    public void onChapterList(List<Node> list, String captId) {
        // Closes the wait dialog and stores the data before the detach check, so both happen even
        // when no view is built.
        activity.closeWaitDialogCounter();

        this.list = list;
        this.classId = captId;

        // If the fragment is detached, the nodes are kept for getVideoList but the tree is not
        // rebuilt.
        if (getActivity() == null) return;
        treeListView.addItemDecoration(new NoneDividerItemDecoration(getActivity(), 0));
        treeListView.setNestedScrollingEnabled(true);
        treeListView.setLayoutManager(new LinearLayoutManager(getActivity()));


        treeListView.setVisibility(View.VISIBLE);


        treeListView.setRootNode(list);
        treeListView.getTreeModel().setExpandLevel(3);
        adapter = new AbstractTreeRecyclerAdapter(getContext()) {
            @Override
            public Class getHoldClass(int dep) {
                int viewType = dep;
                Log.i("lrf", "viewType  " + viewType);
                switch (viewType) {
                    case 1:
                        return TreeRootViewHolder.class;
                    case 2:
                        return TreeSecondViewHolder.class;
                    case 3:
                        return TreeThridViewHolder.class;
                }
                return TreeThridViewHolder.class;
            }
        };

        treeListView.setAdapter(adapter);

        // Checks run in this order: debounce or non-leaf, login, empty ccUuid, fee, unlock status,
        // and only then playback.
        TreeRecyclerView.OnTreeItemClickListener listener = (view2, node2, position1) -> {
            Debug.d("tag", "on item click");
            // A rejected rapid tap on a leaf takes the same path as a tap on a branch, so it is
            // also logged as an expand/collapse event.
            if (!XClickUtil.isValidClick() || !node2.isLeaf()) {
                UmengUtil.eventObjectKey(getActivity(), "type", node2.isExplaned() ? "展开" : "收起", "course_detail_collapse");
                return;
            }
            if (!User.isLogin(getActivity())) {
                LoginActivity.start(getActivity());
                return;
            }
            ChapterTreeItem courseChapter = (ChapterTreeItem) node2.getTag();
            if (StringUtil.isEmpty(courseChapter.getCcUuid())) return;
            if (courseChapter.getFeeState() != 0) {
                CommonTools.alertError(getActivity(), "请购买后学习");
                return;
            }
            if (courseChapter.getStatus() == 0) {
                CommonTools.alertError(getContext(), "课程未到解锁时间，请耐心等待");
            } else {
                // Position of the tapped chapter in the flattened free list, matched by id.
                // Example: third playable item gives index 2; with no match, index ends at
                // videoList.size(). Only the non-Tencent video branch uses it.
                List<ChapterTreeItem> videoList = getVideoList(this.list);

                int index = 0;
                for (ChapterTreeItem videoItem : videoList) {
                    if (videoItem.getId().equals(courseChapter.getId())) {
                        break;
                    }
                    index++;
                }
                Debug.d("OnTreeItemClickListener","liveEnter live=== "+courseChapter.getTitle());
                // Live chapters open in the web view, preferring the PC URL over the H5 URL; when
                // both are empty a toast is shown.
                if(courseChapter.getLivePlatform() == 1){
                    if(!TextUtils.isEmpty(courseChapter.getLiveUrlPc())){
                        WebViewX5Activity.startWeb(activity, courseChapter.getLiveUrlPc(), courseChapter.getTitle());
                    }else if(!TextUtils.isEmpty(courseChapter.getLiveUrlH5())){
                        WebViewX5Activity.startWeb(activity, courseChapter.getLiveUrlH5(), courseChapter.getTitle());
                    }else{
                        ToastUtils.setToast("直播间进入异常");
                    }
                }else{
                    // Inside the audio player screen, the chapter is played in place instead of
                    // opening a new screen.
                    if (activity instanceof CourseAudioActivity) {
                        StudyApplication.isTX = false;
                        ((CourseAudioActivity)activity).playChapterItem(courseChapter);
                    } else {
                        UmengUtil.event(getActivity(), "course_detail_play");
                        // Audio: only videoState 1 items are passed on, with the tapped item's
                        // position among them, or 0 if it is absent.
                        if (courseChapter.getVideoState() == 1){ // 音频
                            StudyApplication.isTX = false;
                            List<ChapterTreeItem> listSec = new ArrayList<ChapterTreeItem>();
                            for (ChapterTreeItem item : videoList){
                                if (item.getVideoState() == 1) listSec.add(item);
                            }
                            int i = 0;
                            for (i = 0;i<listSec.size();i++){
                                if (courseChapter.getId().equals(listSec.get(i).getId())) break;
                            }
                            // not found: start from the first item
                            if (i >= listSec.size()) i = 0;
                            CourseAudioActivity.startCourse(getActivity(), 0,
                                    this.course,listSec, i);
                        }else{ //  视频跳转
                            // videoChannel 1 sends only videoState 0 items to
                            // TC_CourseVideoActivity; every other channel sends the full free
                            // list, audio included, to CourseVideoActivity.
                            if(this.course.getVideoChannel()==1){ // 腾讯
                                StudyApplication.isTX = true;
                                Log.i("lrf", " 111course.getPackageId()  " + this.course.getPackageId());
                                Log.i("lrf", " 111course.getParentId()  " + this.course.getParentId());
                                Log.i("lrf", " 111activitys.parentId  " + activitys.parentId);

                                List<ChapterTreeItem> listSec = new ArrayList<ChapterTreeItem>();
                                for (ChapterTreeItem item : videoList){
                                    if (item.getVideoState() == 0) listSec.add(item);
                                }
                                int i = 0;
                                for (i = 0;i<listSec.size();i++){
                                    if (courseChapter.getId().equals(listSec.get(i).getId())) break;
                                }
                                // not found: start from the first item
                                if (i >= listSec.size()) i = 0;

                                TC_CourseVideoActivity.startCourse(getActivity(), 0, this.course, listSec, i,
                                        "课程详情", packageName, this.course.getPackageId(), "", activitys.parentId,classId);
                            }else{
                                StudyApplication.isTX = false;
                                CourseVideoActivity.startCourse(getActivity(), 0, this.course, videoList, index,
                                        "课程详情", packageName, this.course.getPackageName(), this.course.getPackageId(), activitys.parentId,classId);
                            }
                        }
                    }
                }

            }
        };
        treeListView.setOnItemClickListener(listener);
        // After 500 ms, once rows exist, scrolls to the playing item and redraws so its state
        // shows.
        treeListView.postDelayed(()->{
            moveToPlayingPosition();
            adapter.notifyDataSetChanged();
        },500);
    }

    @Override
    public void onChapterLists(List<ChapterTreeItem> list) {

    }

    @Override
    public void onChapterListUpdate() {
        // Scrolls at once, then repeats after 500 ms with a redraw, so the scroll also lands once
        // the refreshed rows are laid out.
        moveToPlayingPosition();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            treeListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveToPlayingPosition();
                    adapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }

    private void moveToPlayingPosition() {
        // Runs only when a music controller exists and is playing. It scrolls to the first
        // displayed node whose item id equals the current audio's id.
        if (MusicControllerMgr.isExist()) {
            MusicControllerMgr mMusicControllerMgr = MusicControllerMgr.getInstance(null);
            for (Node node : treeListView.getDisplayListNode()) {
                ChapterTreeItem item = (ChapterTreeItem) node.getTag();

                if (mMusicControllerMgr != null && mMusicControllerMgr.isPlaying() && item.getId().equals(mMusicControllerMgr.getCurrAudio().getId())) {
                    int position = treeListView.getDisplayListNode().indexOf(node);
                    treeListView.smoothScrollToPosition(position);
                    break;
                }
            }
        }
    }

    /**
     * Builds fresh copies from the stored tree on each call.
     */
    public List<ChapterTreeItem> getVideoList() {
        return getVideoList(this.list);
    }

    private List<ChapterTreeItem> getVideoList(List<Node> nodeList) {
        ArrayList<ChapterTreeItem> videoList = new ArrayList<>();
        // Starts with a null parent, so top-level playable items get no parentName.
        treeLoop(null, videoList, nodeList);
        return videoList;
    }

    /**
     * Depth-first walk. A free item with a ccUuid is copied without tag or children, given its
     * parent's name and the current breadcrumb, and added. Its children are not visited. Any other
     * item is descended into. Breadcrumb example: branch "A" gives "A", its branch child "L2"
     * gives "A 〉 L2", and the sibling branch "L3" first cuts back to the first space-separated
     * token, giving "A 〉 L3".
     */
    private void treeLoop(ChapterTreeItem parentItme, List<ChapterTreeItem> videoList, List<Node> nodeChilds) {
        if (nodeChilds == null) return;

        for (Node node : nodeChilds) {
            if (node.getLevel() == 1) {
                pathName = "";
            }

            ChapterTreeItem item = (ChapterTreeItem) node.getTag();
            if(item.getChildes() != null){
                if(pathName.equals("")){
                    pathName = item.getName();
                }else{
                    if(pathName.contains(" 〉 ")){
                        String[] paths = pathName.split(" ");
                        if(paths!=null&&paths.length>0){
                            pathName = paths[0];
                        }
                    }
                    pathName = pathName + " 〉 "+item.getName();
                }
            }
            if (item == null) return;
            try {
                if (item.getFeeState() == 0 && !StringUtil.isEmpty(item.getCcUuid())) {
                    ChapterTreeItem deepCopy = BeanUtil.copy(item, ChapterTreeItem.class);
                    deepCopy.setTag(null);
                    deepCopy.setChildes(null);
                    if (parentItme != null) {
                        deepCopy.setParentName(parentItme.getName());
                    }
                    deepCopy.setPathName(pathName);
                    videoList.add(deepCopy);
                } else {
                    treeLoop(item, videoList, node.getChildrens());
                }
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True for the last displayed node, or when the next displayed node is not shallower. Example:
     * a level-3 node followed by a level-2 node gives false.
     */
    private boolean getDivideVisible(TreeListView treeListView, Node node) {
        List<Node> nodeList = treeListView.getDisplayListNode();
        int index = nodeList.indexOf(node);
        if (index == (nodeList.size() - 1)) return true;
        int level = nodeList.get(nodeList.indexOf(node) + 1).getLevel();
        return level < node.getLevel() ? false : true;
    }
}
