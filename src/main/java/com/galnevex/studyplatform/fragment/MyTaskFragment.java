/*
 * Shows the signed-in user's tasks in a two-page pager, one page per task list, filtered by a
 * chosen pack, a study state and a task type. MyTaskPresent loads the pack list and hands it back
 * through onGetTaskPackList. That method builds the pack tags, restores the last selection and may
 * open a one-time pack picker dialog. Filter taps, tab switches, the dialogs and bus events all
 * end in query() or a direct query on the visible child fragment. The chosen pack is kept across
 * runs in two stores: its packId under MMKV key TASKID and its id under SharedPreferences key
 * last_classid.
 */
package com.galnevex.studyplatform.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.modelx.TaskPackageModel;
import com.galnevex.studyplatform.present.MyTaskPresent;
import com.galnevex.studyplatform.syinterface.IMyTaskView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.fragment_mytask)
public class MyTaskFragment extends BaseFragment implements IMyTaskView {

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;

    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;

    @ViewInject(R.id.tab2)
    private TextView tabBtn2;

    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;


    @ViewInject(R.id.tab1_count)
    private TextView tabCount1;

    @ViewInject(R.id.tab2_count)
    private TextView tabCount2;

    /**
     * Filter panel holding the two tag rows; tab3 toggles it, and filter, filter_reset and
     * filter_ok all hide it.
     */
    @ViewInject(R.id.filter_layout)
    LinearLayout filterLayout;

    /**
     * The three empty-state views are switched by showEmptyLayout: noClassLayout for an empty pack
     * list, loginLayout and loginLl when the login prompt is shown.
     */
    @ViewInject(R.id.no_class_layout)
    LinearLayout noClassLayout;

    @ViewInject(R.id.empty_layout)
    LinearLayout emptyLayout;

    @ViewInject(R.id.login_layout)
    LinearLayout loginLayout;

    @ViewInject(R.id.loginLl)
    LinearLayout loginLl;



    @ViewInject(R.id.content_layout)
    LinearLayout contentLayout;

    @ViewInject(R.id.filter_layout1)
    LinearLayout courseFilter1;

    @ViewInject(R.id.filter_layout2)
    LinearLayout courseFilter2;

    @ViewInject(R.id.filter_layout3)
    LinearLayout courseFilter3;


    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.tab2_layout)
    private ViewGroup tab2Layout;

    @ViewInject(R.id.tag_learn_statuss)
    FlowTagLayout learnStatusLayout;

    @ViewInject(R.id.tag_type_status)
    FlowTagLayout typeStatusLayout;

    @ViewInject(R.id.selectAllTv)
    private TextView selectAllTv;

    /**
     * Created in initFragementList; query() and updateTabUI send every filtered query to whichever
     * of these matches currTab.
     */
    private TaskCurrentFragment fragment1;
    private TaskOverdueFragment fragment2;

    /**
     * Page index of the pager, 0 or 1; it picks both the highlighted tab and the fragment that
     * receives queries.
     */
    private int currTab = 0;

    private List<TagModel> learnStatusTags;
    private List<TagModel> typeStatusTags;

    private QuickAdapter<TagModel> learnStatusadapter;
    private QuickAdapter<TagModel> typeStatusadapter;


    private SharedPreferences sp;


    /**
     * Current single selections of the two filter rows; each points at an element of
     * learnStatusTags or typeStatusTags and is replaced when those lists are rebuilt.
     */
    private TagModel checkedStudyState;
    private TagModel checkTypeState;
    /**
     * Selected pack tag: its getId() is the value sent to queries and stored as last_classid,
     * while its getPackId() is what TASKID stores.
     */
    private TagModel checkedPack;
    private MainTableActivity activity;
    private MyTaskPresent present;
    private List<TaskPackageModel> taskPackageList;
    /**
     * Lets onGetTaskPackList restore the stored last_classid once per fragment instance; later
     * loads use query() instead.
     */
    private boolean firstEnter = true;
    private ArrayList<TagModel> courseTypeTags;

    private String courseCount;
    private String liveCount;
    /**
     * Gates showSelPackageDialog; cleared once the dialog opens and set again on logout.
     */
    private boolean showDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the annotated layout and injects the views and @Event click handlers in one
        // step.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDetach, so onEventMainThread only receives events
        // while this fragment is attached.
        EventBusUtil.register(this);
        activity = (MainTableActivity) getActivity();
        sp = PreferenceManager.getDefaultSharedPreferences(activity);


        present = new MyTaskPresent(activity, this);
        // The pack picker dialog is offered only when no class id was stored by an earlier
        // selection; any nonzero stored id suppresses it.
        int last_classid = sp.getInt("last_classid", 0);//上次选中的培训班dialog
        if (last_classid == 0){
            showDialog = true;
        } else {
            showDialog = false;
        }

        // The filters must be built before initUI, because initUI calls updateTabUI, which reads
        // checkedStudyState and checkTypeState and sends a first query.
        initLearnStatusFilter();
        initTypeStatusFilter();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab index 3 of the host activity is taken as this screen being visible; only then is the
        // pack list reloaded, and a signed-out user gets the login prompt.
        if (User.isLogin(activity) && activity.getmTabNum() == 3) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            present.getTaskPackList();
        }
        if (!User.isLogin(activity)) {
            showEmptyLayout(true);
        }
    }

    /**
     * Reloads the pack list for a signed-in user; the null check covers calls that arrive before
     * onActivityCreated has built the presenter.
     */
    public void updateTaskData(){
        if (User.isLogin(activity)){
            if(present != null){
                present.getTaskPackList();
            }
        }

    }

    /**
     * True shows the login prompt and hides the no-class view; false does the reverse. Both cases
     * hide the content.
     */
    private void showEmptyLayout(boolean isLogin) {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        if (isLogin) {
            noClassLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            loginLl.setVisibility(View.VISIBLE);
        } else {
            noClassLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            loginLl.setVisibility(View.GONE);
        }



    }

    @Override
    public void onGetTaskPackList(List<TaskPackageModel> packageList) {
        Log.i("lrf", "任务列表接口");
        this.taskPackageList = packageList;
        // An empty list returns early, so emptyLayout stays visible and no query is sent.
        if (taskPackageList.isEmpty()) {
            showEmptyLayout( false);
            return;
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // Each pack becomes a tag built from its id, name and packId; the list is rebuilt from
            // scratch on every load, so checked flags start fresh.
            courseTypeTags = new ArrayList<>();
            for (TaskPackageModel model : taskPackageList) {
                TagModel tagModel = new TagModel(model.getId(),model.getPackName(),model.getPackId());
                courseTypeTags.add(tagModel);
            }

            if (courseTypeTags.size() > 0) {
                checkedPack = null;
                // Restores the pack chosen in an earlier run. Example: TASKID 7 with packs whose
                // packIds are 3 and 7 checks the second. A TASKID of -1 checks the first and
                // stores its packId.
                int taskid = MMKVUtils.getInt("TASKID", -1);
                if (taskid != -1) {
                    for (int i = 0; i < courseTypeTags.size(); i++) {
                        // If several packs share the stored packId, all of them are checked and
                        // the last match becomes checkedPack.
                        if (courseTypeTags.get(i).getPackId() == taskid) {
                            courseTypeTags.get(i).setChecked(true);
                            checkedPack = courseTypeTags.get(i);
                        }
                    }

                } else {
                    courseTypeTags.get(0).setChecked(true);
                    checkedPack = courseTypeTags.get(0);
                    MMKVUtils.putInt("TASKID", checkedPack.getPackId());
                }
            }
            // A stored TASKID that matches no pack leaves checkedPack null; the first pack is then
            // chosen and TASKID is overwritten, so with packIds 3 and 7 and TASKID 9 the stored
            // value becomes 3.
            if (checkedPack == null) {
                courseTypeTags.get(0).setChecked(true);
                checkedPack = courseTypeTags.get(0);
                MMKVUtils.putInt("TASKID", checkedPack.getPackId());
            }
            selectAllTv.setText(checkedPack.getTypeTagName());
            // Offers the picker only when showDialog is set and this tab is on screen; otherwise
            // it returns without effect.
            showSelPackageDialog();
        }
        // Only reached on a non-empty list, so the empty state is hidden before the query.
        emptyLayout.setVisibility(View.GONE);
        int classId = sp.getInt("last_classid", 0);
        // On the first load a stored class id overrides the TASKID-based choice through
        // setClassId; each later load queries with the current selections.
        if (classId != 0 && firstEnter) {
            firstEnter = false;
            setClassId(String.valueOf(classId));
        } else {
            query();
        }
    }

    /**
     * Builds the three query arguments from the current selections and sends them to the fragment
     * of the visible page.
     */
    private void query() {
        String packid = null;
        if (checkedPack != null) {
            // The pack's id, not its packId, is sent; a missing pack sends null.
            packid = String.valueOf(checkedPack.getId());
        }
        int studystate;
        if (checkedStudyState != null) {
            studystate = checkedStudyState.getId();
        } else {
            // Fallbacks 2 and -1 equal the ids of the first, pre-checked tag in each filter row,
            // so an unset filter queries the same as that default tag.
            studystate = 2;
        }
        int taskstateid;
        if (checkTypeState != null) {
            taskstateid = checkTypeState.getId();
        } else {
            taskstateid = -1;
        }
        if (currTab == 0) {
            fragment1.query(packid,studystate,taskstateid);
        } else {
            fragment2.query(packid,studystate,taskstateid);
        }
    }

    //学习状态筛选
    private void initLearnStatusFilter() {
        // Rebuilding the list and adapter resets the row to its first tag (id 2); filter_reset
        // relies on this. Ids 0 and 1 are the other two study states.
        learnStatusTags = new ArrayList<>();
        learnStatusTags.add(new TagModel(2, "全部", true));
        learnStatusTags.add(new TagModel(0, "未完成"));
        learnStatusTags.add(new TagModel(1, "已完成"));

        // The selection starts on the pre-checked first tag, so query() never needs its fallback
        // after this runs.
        checkedStudyState = learnStatusTags.get(0);

        // Checked tags get the check background and text colour, unchecked ones the normal pair;
        // notifyDataSetChanged redraws the row after each selection change.
        learnStatusadapter = new QuickAdapter<TagModel>(activity, R.layout.adapter_tag_course_filter_item, learnStatusTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_check);
                    helper.setTextColor(R.id.title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_normal);
                    helper.setTextColor(R.id.title, 0xFF666666);
                }
            }
        };
        learnStatusLayout.setAdapter(learnStatusadapter);
        learnStatusLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Single choice: all tags are unchecked and the tapped one checked. The selection
                // is only stored here; no query runs until the filter is confirmed, the panel is
                // toggled or the tab changes.
                TagModel clickModel = learnStatusTags.get(position);
                //单选模式
                for (TagModel tm : learnStatusTags) {
                    tm.setChecked(false);
                }
                clickModel.setChecked(true);

                checkedStudyState = clickModel;

                learnStatusadapter.notifyDataSetChanged();
            }
        });
        learnStatusLayout.setTagCheckedMode(0);

        learnStatusadapter.notifyDataSetChanged();
    }

    //学习类型筛选
    private void initTypeStatusFilter() {
        // Type row with ids -1 to 3; rebuilding it resets the selection to the first tag (id -1),
        // matching the fallback in query().
        typeStatusTags = new ArrayList<>();
        typeStatusTags.add(new TagModel(-1, "全部", true));
        typeStatusTags.add(new TagModel(0, "视频"));
        typeStatusTags.add(new TagModel(1, "考试"));
        typeStatusTags.add(new TagModel(2, "练习"));
        typeStatusTags.add(new TagModel(3, "作业"));

        checkTypeState = typeStatusTags.get(0);

        typeStatusadapter = new QuickAdapter<TagModel>(activity, R.layout.adapter_tag_course_filter_item, typeStatusTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_check);
                    helper.setTextColor(R.id.title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_normal);
                    helper.setTextColor(R.id.title, 0xFF666666);
                }
            }
        };
        typeStatusLayout.setAdapter(typeStatusadapter);
        typeStatusLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                TagModel clickModel = typeStatusTags.get(position);
                //单选模式
                for (TagModel tm : typeStatusTags) {
                    tm.setChecked(false);
                }
                clickModel.setChecked(true);

                checkTypeState = clickModel;

                typeStatusadapter.notifyDataSetChanged();
            }
        });
        typeStatusLayout.setTagCheckedMode(0);

        typeStatusadapter.notifyDataSetChanged();
    }

    /**
     * The argument is matched against tag ids, not list positions: 1 checks the tag with id 1 even
     * though it sits at index 2. A value matching no id unchecks every tag but leaves
     * checkedStudyState as it was.
     */
    public void updateFilterUI(int position) {
        for (TagModel tagModel : learnStatusTags) {
            if (tagModel.getId() == position) {
                tagModel.setChecked(true);
                checkedStudyState = tagModel;
            } else {
                tagModel.setChecked(false);
            }
        }
        learnStatusadapter.notifyDataSetChanged();
    }

    private void initUI() {
        // Tab 2 and its page are shown unless liveCount is exactly "0"; a null count counts as
        // nonzero.
        tabCount1.setText("(" + courseCount + ")");
        tabCount2.setText("(" + liveCount + ")");

        if ("0".equals(liveCount)) {
            tab2Layout.setVisibility(View.GONE);
        } else {
            tab2Layout.setVisibility(View.VISIBLE);
        }

        // Builds the child fragments before the adapter, which is created on the child fragment
        // manager so the pages live inside this fragment.
        List<Fragment> list = initFragementList();

        FragmentAdapter fm = new FragmentAdapter(this.getChildFragmentManager(), list);
        // A limit of 2 keeps both pages alive, so a tab switch reuses the existing fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fm);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic page changes both land here, keeping currTab in step
                // with the pager and re-querying through updateTabUI.
                currTab = position;
                updateTabUI();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the start page and then calls updateTabUI directly, which also sends the first
        // query to that page.
        viewPager.setCurrentItem(currTab);

        updateTabUI();
    }

    private List<Fragment> initFragementList() {
        // Only the first fragment gets a parent reference; the second page is added only when
        // liveCount is not "0".
        fragment1 = new TaskCurrentFragment();
        fragment2 = new TaskOverdueFragment();

        fragment1.setParent(this);

        List<Fragment> list = new ArrayList<>();
        list.add(fragment1);

        if (!"0".equals(liveCount)) {
            list.add(fragment2);
        }
        return list;
    }

    private void updateTabUI() {
        // Resets both tabs to the unselected look, then highlights currTab and re-queries its
        // fragment with the current selections, the same arguments query() would build.
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);

        tabBtn1.setTextColor(0xFF999999);
        tabBtn2.setTextColor(0xFF999999);

        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);

        String packid = null;
        if (checkedPack != null) {
            packid = String.valueOf(checkedPack.getId());
        }
        int studystate;
        if (checkedStudyState != null) {
            studystate = checkedStudyState.getId();
        } else {
            studystate = 2;
        }
        int taskstateid;
        if (checkTypeState != null) {
            taskstateid = checkTypeState.getId();
        } else {
            taskstateid = -1;
        }

        switch (currTab) {
            case 0: {
                indicatorImage1.setVisibility(View.VISIBLE);
                tabBtn1.setTextColor(0xFF333333);
                tabBtn1.getPaint().setFakeBoldText(true);
                fragment1.query(packid,studystate,taskstateid);
                break;
            }
            case 1: {
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn2.setTextColor(0xFF333333);
                tabBtn2.getPaint().setFakeBoldText(true);
                fragment2.query(packid,studystate,taskstateid);

                break;
            }
        }
    }

    @Event(value = R.id.tab1)
    private void classExam(View view) {
        // Records the tab choice for analytics, then sets currTab before moving the pager;
        // onPageSelected fires only when the page actually changes.
        UmengUtil.eventObjectKey(getActivity(), "type", "本周任务", "task_tab");

        currTab = 0;
        viewPager.setCurrentItem(0);

    }

    @Event(value = R.id.tab2)
    private void capterExam(View view) {
        UmengUtil.eventObjectKey(getActivity(), "type", "过期任务", "task_tab");

        currTab = 1;
        viewPager.setCurrentItem(1);

    }


    //显示筛选条件
    @Event(value = R.id.tab3)
    private void courseExam(View view) {

        UmengUtil.event(getActivity(), "task_filter");

        // Toggles the panel; opening it redraws the study row so checked states set elsewhere,
        // such as in updateFilterUI, are shown.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            if (learnStatusadapter != null) {
                learnStatusadapter.notifyDataSetChanged();
            }

        }

        // Re-queries the current page on both open and close, using any filter taps already
        // stored, confirmed or not.
        updateTabUI();
    }

    //关闭筛选条件
    @Event(value = R.id.filter)
    private void filter(View view) {

        filterLayout.setVisibility(View.GONE);
    }


    @Event(value = R.id.filter_reset)
    private void filter_reset(View view) {
        filterLayout.setVisibility(View.GONE);

        UmengUtil.event(getActivity(), "task_filter_reset");

        // Rebuilding both rows resets them to their first tags before the query, so the result
        // matches an unfiltered view for the chosen pack.
        initLearnStatusFilter();
        initTypeStatusFilter();

        query();

    }

    //筛选确认
    @Event(value = R.id.filter_ok)
    private void filter_ok(View view) {

        // The analytics event is sent only when the pack and its name and the study state name are
        // present.
        if (checkedPack != null && checkedPack.getTypeTagName() != null && checkedStudyState.getTypeTagName() != null) {
            UmengUtil.eventObjectTaskFilterCconfirm(getActivity(), checkedPack.getTypeTagName(), String.valueOf(checkedPack.getPackId()), checkedStudyState.getTypeTagName());
        }

        filterLayout.setVisibility(View.GONE);

        String packid = null;
        if (checkedPack != null) {
            // The confirmed pack's id is stored so the next first load restores it through
            // setClassId.
            sp.edit().putInt("last_classid", checkedPack.getId()).commit();
            packid = String.valueOf(checkedPack.getId());
        }
        int studystate;
        if (checkedStudyState != null) {
            studystate = checkedStudyState.getId();
        } else {
            studystate = 2;
        }
        query();
    }


    @Event(value = R.id.login)
    private void login(View view) {
        LoginActivity.start(activity);
    }


    @Event(value = R.id.empty_layout)
    private void gotoCourseList(View view) {
        activity.moveToPage(0);
    }

    public void showSelPackageDialog() {
        // Opens at most once per showDialog cycle and only while tab 3 is current; a hidden tab
        // returns before the flag is cleared, so the dialog can still appear on a later load.
        if (showDialog && courseTypeTags != null) {
            if (activity.getmTabNum() == 3){

            }else {
                return;
            }

            // Cleared before the dialog is built, so list reloads while it is open do not stack
            // another one.
            showDialog = false;

            View selView = LayoutInflater.from(activity).inflate(R.layout.dialog_task_select_package, null);
            TextView okView = selView.findViewById(R.id.dialog_ok);

            FlowTagLayout courseTagLayout = selView.findViewById(R.id.dialog_tag_course);
            initDialogCourseFilter(courseTagLayout);
            // Picks in the dialog mutate the shared courseTypeTags entries and checkedPack
            // directly, so the choice is live before OK is pressed.
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                    .setView(selView)
                    .create();

            // Shifts the dialog window vertically from its default position by a fixed offset.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.y = -210;
            dialog.getWindow().setAttributes(layoutParams);

            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The task guide is shown once: the first-login flag defaults to true and is
                    // set to false after the guide opens.
                    if (sp.getBoolean(Constant.SP_FIRST_LOGIN, true)) {
                        activity.showTaskGuide();
                        sp.edit().putBoolean(Constant.SP_FIRST_LOGIN, false).commit();
                    }
                    String packid = null;
                    // The pick is stored only when the selected pack is still checked; the query
                    // runs either way.
                    if (checkedPack != null && checkedPack.isChecked()) {
                        sp.edit().putInt("last_classid", checkedPack.getId()).commit();
                        packid = String.valueOf(checkedPack.getId());
                    }

                    query();
                }
            });
            dialog.show();
        }
    }

    private void initDialogCourseFilter(FlowTagLayout tagLayout) {

        // Uses courseTypeTags itself as data, so taps here change the same tags the list load and
        // setClassId mark.
        QuickAdapter<TagModel> dialogClassadapter = new QuickAdapter<TagModel>(activity, R.layout.adapter_tag_dialog_course_filter_item, courseTypeTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.name, item.getTypeTagName());
                helper.setVisible(R.id.checked, item.isChecked());
                View view = helper.getView(R.id.checked);
                if (item.isChecked()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        };
        tagLayout.setAdapter(dialogClassadapter);
        tagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Single choice, as in the filter rows; checkedPack follows the tap immediately.
                TagModel clickModel = courseTypeTags.get(position);
                for (TagModel tm : courseTypeTags) {
                    tm.setChecked(false);
                }
                clickModel.setChecked(true);
                checkedPack = clickModel;
                dialogClassadapter.notifyDataSetChanged();
            }
        });
        tagLayout.setTagCheckedMode(0);
        dialogClassadapter.notifyDataSetChanged();

        ViewGroup.LayoutParams layoutParams = tagLayout.getLayoutParams();
        // Height is one 50 dp row per pack; with 4 packs the layout is 200 dp converted to pixels.
        layoutParams.height = courseTypeTags.size() * DensityUtil.dip2px(activity,50.0F);
        tagLayout.setLayoutParams(layoutParams);

    }



    /**
     * EventBus main-thread handler. A pack event carries its class id as a String value; a logout
     * re-arms the picker and drops the stored class id.
     */
    public void onEventMainThread(NotificationEvent notificationEvent) {
        if (notificationEvent.getType().equals("type_task_package")) {//班级搜索

            setClassId((String)notificationEvent.getValue());

        }else if (notificationEvent.getType().equals("type_logout")) {
            showDialog = true;
            sp.edit().remove("last_classid").commit();
        }
    }

    private void setClassId(String value) {

        // parseInt throws on a non-numeric value before any state changes.
        sp.edit().putInt("last_classid", Integer.parseInt(value)).commit();
        // Both filters are put back on their first tags, matching the fixed 2 and -1 sent in the
        // query below.
        checkedStudyState = learnStatusTags.get(0);
        checkedStudyState.setChecked(true);
        checkTypeState = typeStatusTags.get(0);
        checkTypeState.setChecked(true);

        if (currTab == 0){
            // Queries with the given id directly, so it does not depend on checkedPack, which is
            // updated afterwards.
            fragment1.query(value, 2, -1);
        }else {
            fragment2.query(value, 2, -1);
        }
        if (courseTypeTags != null) {
            for (TagModel tagModel : courseTypeTags) {
                // Checks the pack whose id equals the value and unchecks the rest; if none
                // matches, every pack is unchecked and checkedPack and the label keep their old
                // values.
                if (tagModel.getId()==Integer.valueOf(value)){
                    tagModel.setChecked(true);
                    checkedPack = tagModel;
                    selectAllTv.setText(tagModel.getTypeTagName());
                }else {
                    tagModel.setChecked(false);
                }
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onActivityCreated.
        EventBusUtil.unRegister(this);
    }

    public void setOverDueTaskPrompt(String packId) {
        // Suppresses the picker, moves to the first page and restores the given pack with default
        // filters.
        showDialog = false;
        currTab = 0;
        viewPager.setCurrentItem(0);
        setClassId(packId);
    }


    @Event(value = R.id.select_task_course)
    private void goSelectCourse(View view) {
        showEditDialog();
    }

    @Event(value = R.id.selectAllTv)
    private void click(View view) {
    }

    public void showEditDialog()  {

        // Signed-out users are sent to login instead of the picker.
        if (!User.isLogin(getContext())) {
            LoginActivity.start(getContext());
            return;
        }
        SelectTaskCourseFragment selectTaskCourseFragment = new SelectTaskCourseFragment();
        // The picker gets the live pack list and current pack; its callback replaces checkedPack
        // and stores both keys.
        selectTaskCourseFragment.setList(courseTypeTags);
        selectTaskCourseFragment.setCurrent(checkedPack);
        selectTaskCourseFragment.setSelectCallback(new SelectTaskCourseFragment.SelectCallback() {
            @Override
            public void onSelect(TagModel item) {
                selectAllTv.setText(item.getTypeTagName());
                checkedPack = item;
                // The packId is saved to TASKID so the next list load reselects this pack, and its
                // id to last_classid, which the first list load restores after TASKID.
                MMKVUtils.putInt("TASKID", checkedPack.getPackId());
                sp.edit().putInt("last_classid", checkedPack.getId()).commit();
                // After a pick the list is re-queried only for a signed-in user.
                if (User.isLogin(activity)) {
                    query();
                }
            }
        });
        selectTaskCourseFragment.show(getActivity().getSupportFragmentManager(),"qidong");
    }




}
