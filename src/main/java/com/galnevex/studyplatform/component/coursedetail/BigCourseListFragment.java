/*
 * Shows the child courses of one course package, either as a flat RecyclerView or as an
 * ExpandableListView grouped by stage. Loading starts once both the presenter (made in
 * onActivityCreated) and the course (given to setCourse) exist, whichever arrives second. The
 * presenter answers through onBigCourseList, which picks the layout from the first returned
 * course's stage name and wires item clicks. A click opens CourseDetailActivity only when the
 * parent course is bought. getNestChildView hands out whichever list is currently visible.
 */
package com.galnevex.studyplatform.component.coursedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.adapter.IndicatorExpandableListAdapter;
import com.galnevex.studyplatform.activity.course.mode.CourseGroupMode;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.BigCourseListPresent;
import com.galnevex.studyplatform.syinterface.IBigCourseListFragment;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.tree.AbstractTreeBigCourseRecyclerAdapter;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickItem;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickRecycleAdapter;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickViewHolder;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_big_course_list)
public class BigCourseListFragment extends SubFragment implements IBigCourseListFragment {

    private static final String TAG = "BigCourseListFragment";
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;


    @ViewInject(R.id.treelistview)
    private ExpandableListView treeListView;

    private CoreCourseModel course;
    private AbstractTreeBigCourseRecyclerAdapter adapter;


    private BigCourseListPresent bigCourseListPresent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named by @ContentView and fills the @ViewInject fields;
        // recyclerView and treeListView stay null until this runs.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bigCourseListPresent = new BigCourseListPresent(getActivity(), this);
        activity = (CourseDetailActivity) getActivity();
        // Covers the case where setCourse ran before the presenter existed; otherwise setCourse
        // has already started the request.
        if (course != null)
            bigCourseListPresent.getBigCourseList(course.getPackageId(),course.getPackageName());
    }

    private HashMap<Integer, Integer> parNade = new HashMap<>();

    /**
     * Stores the parent course and the names later passed to CourseDetailActivity. The request is
     * sent only if the presenter already exists, and course must then be non-null.
     */
    public void setCourse(CoreCourseModel course ,String packageName,String parentName) {
        this.course = course;
        this.packageName = packageName;
        this.parentName = parentName;
        this.course = course;

        if (bigCourseListPresent != null)
            bigCourseListPresent.getBigCourseList(course.getPackageId(),course.getPackageName());
    }

    CourseDetailActivity activity;
    String packageName, parentName;
    @Override
    public void onBigCourseList(List<CoreCourseModel> list) {
        // A null result is ignored, so whatever list was shown before stays.
        if (list == null)
            return;
        String stageName = "";
        // Only the first course decides the mode: for stage names ["", "阶段一"] the flat list is
        // chosen and shows both courses, while an empty list also yields the flat list with no
        // rows.
        if (list.size() > 0)
            stageName = list.get(0).getStageName();
        if (TextUtils.isEmpty(stageName)) {
            //普通列表
            for (CoreCourseModel course : list) {
                // Every child course takes its share flag from the parent course.
                course.setCanShare(this.course.isCanShare());
            }
            recyclerView.setVisibility(View.VISIBLE);
            treeListView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setNestedScrollingEnabled(true);
            List<QuickItem> items = new ArrayList<>();
            for (CoreCourseModel course : list) {

                course.setCanShare(this.course.isCanShare());
                // One QuickItem per course in list order, so a click position indexes the same
                // course in list.
                items.add(new QuickItem("course", course));
            }
            QuickRecycleAdapter adapter = new QuickRecycleAdapter(getContext(), items);
            adapter.addViewHolder("course", R.layout.adapter_list_item_big_course2, new QuickViewHolder.BindView<CoreCourseModel>() {
                @Override
                public void onBindViewHolder(BaseAdapterHelper helper, CoreCourseModel item) {
                    try {
                        // The xuan view shows only for a course with buy state 1 and cert state 0.
                        if (item.getBuyState() == 1 && item.getCertState() == 0) {
                            helper.setVisible(R.id.xuan, true);
                        } else {
                            helper.setVisible(R.id.xuan, false);
                        }
                        x.image().bind((ImageView) helper.getView(R.id.course_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                        helper.setText(R.id.course_name, item.getPackageName());
                        helper.setText(R.id.course_teacher, "主讲师资: " + (item.getTeacher() == null ? "无" : item.getTeacher()));
                        // Bought courses show progress, e.g. rate 40 gives "已学40%"; others show
                        // nothing.
                        if (item.isBuyState()) {
                            helper.setText(R.id.course_number, "已学" + item.getRate() + "%");
                        } else {
                            helper.setText(R.id.course_number, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final String[] stageArray = {
                        "",
                        "阶段一",
                        "阶段二",
                        "阶段三",
                        "阶段四",
                        "阶段五",

                        "阶段六",
                        "阶段七",
                        "阶段八",
                        "阶段九",
                        "阶段十",
                };
            });
            adapter.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                // Clicks rejected by XClickUtil are dropped before the analytics event is sent.
                if (!XClickUtil.isValidClick())
                    return;
                UmengUtil.event(getActivity(), "course_detail_play");
                // Here course is the fragment's parent course, since the loop variable is out of
                // scope, so the parent's purchase gates every child.
                if (course.isBuyState()) {
                    CoreCourseModel courseItem = list.get(position);
                    // Passes the child's parent and package ids, the packageName given to
                    // setCourse, the child id again and the parent's package name.
                    CourseDetailActivity.startActivity(getActivity(),courseItem.getParentId(),courseItem.getPackageId(),false,"课程详情父子课",packageName, courseItem.getPackageId(),course.getPackageName());
                } else {
                    CommonTools.alertSucc(getActivity(), "请购买此课程后观看");
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            //伸展列表
            recyclerView.setVisibility(View.GONE);
            treeListView.setVisibility(View.VISIBLE);
            treeListView.setNestedScrollingEnabled(true);
            List<CourseGroupMode> mParent = new ArrayList<>();
            // parStateId keeps stage names in first-seen order and map collects the courses of
            // each stage; courses with an empty stage name are left out in this mode.
            List<String> parStateId = new ArrayList<>();
            Map<String, List<CoreCourseModel>> map = new HashMap<>();
            for (CoreCourseModel course : list) {
                course.setCanShare(this.course.isCanShare());
                if (!TextUtils.isEmpty(course.getStageName())) {
                    // A group entry is created each time but only kept for a stage not seen
                    // before, e.g. stages A, B, A give groups [A, B].
                    CourseGroupMode mode = new CourseGroupMode();
                    if (!parStateId.contains(course.getStageName())) {
                        mode.setStateName(course.getStageName());
                        mode.setStageSubName(course.getStageTitle());
                        mParent.add(mode);
                        parStateId.add(course.getStageName());
                    }

                    List<CoreCourseModel> chirdList;
                    if (map.containsKey(course.getStageName())) {
                        chirdList = map.get(course.getStageName());
                        // Skips a course already in its stage list, as judged by the model's
                        // equals.
                        if (!chirdList.contains(course)) {
                            chirdList.add(course);
                        }
                    } else {
                        chirdList = new ArrayList<>();
                        chirdList.add(course);
                    }
                    map.put(course.getStageName(), chirdList);
                }
            }

            // Filling mChild in parStateId order makes child list i belong to group i in mParent,
            // e.g. A:[c1, c3], B:[c2].
            final List<List<CoreCourseModel>> mChild = new ArrayList<List<CoreCourseModel>>(map.size());
            for(String groupStageName: parStateId) {
                mChild.add(map.get(groupStageName));
            }
            final IndicatorExpandableListAdapter adapter = new IndicatorExpandableListAdapter(mParent, mChild);
            treeListView.setAdapter(adapter);

            // 默认展开
            int groupCount = treeListView.getCount();
            for (int i = 0; i < groupCount; i++)
                treeListView.expandGroup(i);

            treeListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                        long id) {
                    Log.d(TAG, "onGroupClick: groupPosition:"+groupPosition+", id:"+id);
                    // The state is read before the default toggle runs, so the adapter receives
                    // the pre-click expansion state.
                    boolean isExpanded = parent.isGroupExpanded(groupPosition);
                    adapter.setIndicatorState(groupPosition, isExpanded);
                    // Returning false lets ExpandableListView expand or collapse the group itself.
                    return false;
                }
            });

            treeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                        int childPosition, long id) {
                    if (!XClickUtil.isValidClick()) {
                        // The click is consumed even when it is rejected.
                        return true;
                    }
                    if (course.isBuyState()) {
                        // The group and child positions index mChild directly, matching the
                        // adapter's data.
                        CoreCourseModel item = mChild.get(groupPosition).get(childPosition);
                        CourseDetailActivity.startActivity(getContext(), item.getParentId(), item.getPackageId(), false, "课程详情父子专业",packageName, item.getPackageId(), course.getPackageName());
                    } else {
                        CommonTools.alertSucc(getContext(), "请购买此课程后观看");
                    }
                    return true;
                }
            });

        }
    }

    @Override
    public View getNestChildView() {
        // Before any result arrives, this depends on the visibility set in the layout.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return recyclerView;
        } else {
            return treeListView;
        }
    }


}
