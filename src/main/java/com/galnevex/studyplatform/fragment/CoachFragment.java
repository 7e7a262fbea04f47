/*
 * Shows the coaching courses and their chapter lists in a pull-to-refresh expandable list, driven
 * by CoachFragmentPresent callbacks. onActivityCreated creates the presenter and requests the
 * course list. refreshCourseList picks the current course, sets the activity title and asks for
 * that course's chapters. onFetchCoachCapter caches the result and builds the list through
 * displayCapterList. The right-hand menu reads the course list through getMenuDataList and
 * switches course through onMenuClick, and courseId keeps the selection across refreshes. onResume
 * redraws from the cached course and shows the empty layout until one has arrived.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.model.CoachCourse;
import com.galnevex.studyplatform.model.Course;
import com.galnevex.studyplatform.model.EnumVideoStatus;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.model.VideoItem;
import com.galnevex.studyplatform.present.CoachFragmentPresent;
import com.galnevex.studyplatform.syinterface.ICoachFragment;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.ColorTextView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickExpandableListAdapter;
import com.aldatra.xinling.base.util.CommonTools;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CoachFragment extends BaseFragment implements IMenuStatusListener, ICoachFragment {

    ExpandableListView listView;
    View emptyLayout;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    MainTableActivity activity;
    /**
     * Latest chapter data from the presenter, kept so that onResume can redraw it; null until the
     * first fetch completes.
     */
    private Course course;
    /**
     * Courses from the last refresh; null after a pull-to-refresh while logged out.
     */
    List<CoachCourse> courseList;
    private String lastVideoId;
    /**
     * Header currently attached to the list, kept so it can be removed before a new one is added.
     */
    private View headerView;
    private CoachFragmentPresent present;
    /**
     * Pack id of the selected course; it survives refreshes so that refreshCourseList can select
     * the same course again.
     */
    private String courseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach, null);
        initUI(v);
        return v;
    }

    private void initUI(View v) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.ptr_layout);
        listView = (ExpandableListView) v.findViewById(R.id.listview);
        emptyLayout = v.findViewById(R.id.empty_layout);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to the top, so pulling down
                // in the middle of the list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // When logged out, the list is cleared through refreshCourseList(null) and the
                // spinner is stopped here, because no fetch is made that could stop it.
                if (!User.isLogin(getContext())) {
                    CommonTools.alert(getContext(), "用户已过期或已在其他终端登录", 2);
                    refreshCourseList(null);
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    // The refresh indicator is later stopped by refreshCourseList or
                    // onFetchCoachCapter, which both call refreshComplete.
                    present.fetchCoachCourse();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a MainTableActivity. The presenter is created after
        // onCreateView, so the views exist before any result is delivered.
        activity = (MainTableActivity) getActivity();
        present = new CoachFragmentPresent(activity, this);
        //           获取课程列表
        present.fetchCoachCourse();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the cached course; before the first fetch this passes null and shows the
        // empty layout.
        onFetchCoachCapter(course);
    }

    /**
     * Rebuilds the whole list: it swaps the resume header, sets a new adapter over groups and
     * childs, installs the click handler and expands every group. childs.get(i) holds the children
     * of groups.get(i).
     */
    private void displayCapterList(List<VideoItem> groups, final List<List<VideoItem>> childs, final VideoItem lastCapter) {
        //        头部视图
        if (headerView != null) {
            // Removing the old header first keeps at most one resume header, and a null lastCapter
            // leaves the list with none.
            listView.removeHeaderView(headerView);
        }
        if (lastCapter != null) {
            headerView = inflateHeaderView(lastCapter);
            listView.addHeaderView(headerView);
        }

        // Headers are changed before setAdapter; before Android 4.4, ListView accepted header
        // views only before an adapter was set.
        listView.setAdapter(new QuickExpandableListAdapter<VideoItem, VideoItem>(activity, R.layout.adapter_list_item_coach_group, R.layout.adapter_list_item_coach_child, groups, childs) {
            @Override
            protected void convertGroupView(BaseAdapterHelper helper, VideoItem item) {
                helper.setText(R.id.title, item.getName());
                int gourpPosition = groups.indexOf(item);
                // Icons cycle through Constant.menuIcons by group index, so with 4 icons the group
                // at index 5 gets icon 1. indexOf returns the first equal group, so equal groups
                // share an icon.
                helper.setImageResource(R.id.icon, Constant.menuIcons[gourpPosition % Constant.menuIcons.length]);
            }

            @Override
            protected void convertChildView(BaseAdapterHelper helper, VideoItem item) {
                VideoItem detailItem;
                if (item.getChild() != null && item.getChild().size() > 0) {
                    //章节列表只有二级目录，取第一个子类作为详细信息显示
                    detailItem = item.getChild().get(0);
                } else {
                    detailItem = item;
                }
                // The picture and title come from the chapter itself, while the teacher and live
                // date come from detailItem.
                x.image().bind((ImageView) helper.getView(R.id.icon), item.getPicUrl(), ImageUtil.getDefaultImageOptions());
                ColorTextView textView = (ColorTextView) helper.getView(R.id.title);
                textView.setText(item.getName(), 0, 2, 0xffda684d);
                // Setting a value on both branches keeps a reused row view from showing another
                // chapter's teacher or date.
                if (detailItem.getTeacher() != null) {
                    helper.setText(R.id.teacher, "主讲师:" + detailItem.getTeacher());
                } else {
                    helper.setText(R.id.teacher, null);
                }
                if (detailItem.getLiveDate() == null) {
                    helper.setVisible(R.id.live_time_layout, false);
                } else {
                    helper.setVisible(R.id.live_time_layout, true);
                    helper.setText(R.id.date, detailItem.getLiveDate());
                }
                // The divider is set back to visible on every bind, and the loop below may hide
                // it.
                helper.setVisible(R.id.divide, true);
                // A chapter counts as playable only when its first sub-item is Record or Living;
                // otherwise the button shows grey with "即将播放".
                if (item.getChild() != null && item.getChild().size() > 0 && (item.getChild().get(0).getVideoStatus() == EnumVideoStatus.Record || item.getChild().get(0).getVideoStatus() == EnumVideoStatus.Living)) {
                    helper.setText(R.id.play, "点击播放");
                    helper.setBackgroundColor(R.id.play, 0xffe7762b);
                } else {
                    helper.setText(R.id.play, "即将播放");
                    helper.setBackgroundColor(R.id.play, CoachFragment.this.getResources().getColor(R.color.gray));
                }
                // Hides the divider under the last child of each group except the final group,
                // because the loop stops before childs.size() - 1. For example, with 3 groups only
                // the last children of groups 0 and 1 lose the divider.
                for (int i = 0; i < childs.size() - 1; i++) {
                    List<VideoItem> list = childs.get(i);
                    if (!list.isEmpty() && list.get(list.size() - 1).equals(item)) {
                        helper.setVisible(R.id.divide, false);
                    }
                }
            }
        });
//       设置指示view为空，自己添加指示视图
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Uses the same playable test as the play button, so tapping a grey row only shows
                // the not-started alert. Returning true marks the click as consumed.
                VideoItem child = childs.get(groupPosition).get(childPosition);
                if (child.getChild() != null && child.getChild().size() > 0 && (child.getChild().get(0).getVideoStatus() == EnumVideoStatus.Record || child.getChild().get(0).getVideoStatus() == EnumVideoStatus.Living)) {
                    startVideoActvity(child);
                } else {
                    CommonTools.alert(getContext(), "辅导课程还未开始,敬请期待", 2);
                }
                return true;
            }
        });
//      所有父类展开
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Builds the resume header that shows the last played chapter's name; its button passes that
     * chapter to startVideoActvity, as a list tap does.
     */
    private View inflateHeaderView(VideoItem lastCapter) {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.view_listview_header_play_progress, null);
        TextView lastPlayCourseText = (TextView) headerView.findViewById(R.id.title);
        Button continueBtn = (Button) headerView.findViewById(R.id.continue_btn);
        lastPlayCourseText.setText(lastCapter.getName());
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoActvity(lastCapter);
            }
        });
        return headerView;
    }

    private void startVideoActvity(VideoItem capter) {
        List<String> groups = new ArrayList<>();
        List<List<VideoItem>> childs = new ArrayList<>();
        groups.add(capter.getName());
        childs.add(capter.getChild());
    }

    //菜单栏显示课程
    @Override
    public List<CoachCourse> getMenuDataList() {
        // May be null before the first refresh or after a refresh while logged out.
        return courseList;
    }

    @Override
    public void onMenuClick(View v, Object obj) {
        CoachCourse cachCacher = (CoachCourse) obj;
        // Storing the chosen pack id means the next course-list refresh selects this course again.
        courseId = cachCacher.getPackId();
        //  获取课程下的章节列表
        present.fetchCoachCapter(courseId);
    }

    @Override
    public boolean isRightMenuVisible() {
        return true;
    }

    @Override
    public void onFetchCoachCapter(Course course) {
        this.course = course;
        // Stops any pull-to-refresh in progress, whether or not data arrived.
        ptrClassicFrameLayout.refreshComplete();
        // A null course, or one with no items, shows the empty layout; getItems must not return
        // null for a non-null course.
        if (course != null && !course.getItems().isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            List<VideoItem> groups = course.getVideoGroup();
            List<List<VideoItem>> childs = course.getVideoChild();
            // May be null, and then no resume header is shown.
            VideoItem lastPlayCapter = course.getLastPlayCapter();
            displayCapterList(groups, childs, lastPlayCapter);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshCourseList(List<CoachCourse> courseList) {
        ptrClassicFrameLayout.refreshComplete();
        this.courseList = courseList;
        if (courseList != null && !courseList.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The saved courseId is used if it is in the new list; otherwise the first course is
            // used. With packs [A, B, C], a saved "B" selects B and a saved "Z" selects A. The
            // loop does not stop at a match, so with duplicate ids the last one wins.
            CoachCourse curr = null;
            if (courseId == null) {
                curr = courseList.get(0);
            } else {
                boolean find = false;
                for (CoachCourse coachCourse : courseList) {
                    if (coachCourse.getPackId().equals(courseId)) {
                        curr = coachCourse;
                        find = true;
                    }
                }
                if (!find) {
                    curr = courseList.get(0);
                }
            }
            // Writing the id back means that after a first load, or after the saved course has
            // gone, the first course is remembered.
            courseId = curr.getPackId();
            curr.setChecked(true);
            // activity is null until onActivityCreated runs, so the title is set only once the
            // reference exists.
            if (activity != null) {
                activity.setTitle(curr.getPackName());
            }
            // Each course-list refresh leads to a chapter fetch for the selected course.
            present.fetchCoachCapter(courseId);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
