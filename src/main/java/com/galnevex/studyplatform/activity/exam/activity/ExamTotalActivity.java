/*
 * Shows the exam practice home for one question bank: a banner carousel, a grid of practice entry
 * tiles, an optional sub-bank list and the bank's practice counters. onCreate takes packId from
 * the intent, or from StudyApplication.packId when the intent has none, then asks the presenter
 * for the bank list and the banners. onGetTaskPackList picks a bank or opens a picker, and that
 * choice leads to getExamInfo; onGetExamInfo then fills the counters and rebuilds the tiles from
 * the bank's state flags. The chosen bank is held in packId, checkedPack and desc, and each bank
 * switch also writes StudyApplication.packId. Tiles and sub-bank rows open ExamListActivity with a
 * numeric mode, while banner taps open web pages, live rooms or course screens.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.exam.adapter.ExamListEnterListAdapter;
import com.galnevex.studyplatform.activity.exam.fragment.ExamSelectQuestionBankFragment;
import com.galnevex.studyplatform.activity.exam.model.ExamEnterBean;
import com.galnevex.studyplatform.activity.exam.model.MajorListModel;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.ExamInfo;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.present.ExamActivityPresent;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.syinterface.IAdListCallBack;
import com.galnevex.studyplatform.syinterface.IExamActivityView;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.NetWorkImageHolderView;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 模拟考试首页
 */

@ContentView(R.layout.activity_exam)
public class ExamTotalActivity extends BaseActivity implements IExamActivityView, IAdListCallBack {

    /**
     * Carousel configured in onBannerList; onRestart resumes it only when there are two or more
     * banners, and onStop pauses it.
     */
    @ViewInject(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    /**
     * Adapter for majorListView, built over taskPackageList itself, so each model's checked flag
     * decides which row is highlighted.
     */
    private QuickAdapter<MajorListModel> adapter;
    /**
     * Receives this activity as both view and ad callback, so its results come back through
     * onGetTaskPackList, onGetExamInfo and onBannerList.
     */
    private ExamActivityPresent present;
    private SharedPreferences sp;

    /**
     * Current bank id as text; onGetTaskPackList parses it with Integer.valueOf, so a non-empty
     * value must be numeric or that parse throws NumberFormatException.
     */
    private String packId;
    private String packageName;//题库名称
    private boolean firstEnter;
    /**
     * Null until the first onGetTaskPackList callback; several handlers below call isEmpty on it.
     */
    private List<MajorListModel> taskPackageList;

    private List<BannerModel> bannerList;

    @ViewInject(R.id.majorListView)
    private ListView majorListView;
    @ViewInject(R.id.titleLayout)
    private RelativeLayout titleLayout;
    @ViewInject(R.id.exam_Title)
    private TextView titleView;//题目标题
    @ViewInject(R.id.item_count)
    private TextView itemCountText;//题目数量
    @ViewInject(R.id.alreadyPractice)
    private TextView alreadyPractice;//已练习
    @ViewInject(R.id.todayPractice)
    private TextView todayPractice;//今日练习

    @ViewInject(R.id.chapterExamListView)
    private ListView chapterExamListView;//章节练习
    @ViewInject(R.id.chapterExamListLayout)
    private LinearLayout chapterExamListLayout;//章节练习总布局

    @ViewInject(R.id.exam_list)
    private RecyclerView exam_list;//练习入口列表

    @ViewInject(R.id.tips_img)
    private TextView tips_img;//提示
    @ViewInject(R.id.tips_imgs)
    private TextView tips_imgs;//提示
    @ViewInject(R.id.tipsLayout)
    private LinearLayout tipsLayout;//提示布局

    private ExamSelectQuestionBankFragment mExamSelectQuestionBankFragment;
    /**
     * Bank model currently selected; passed to the selection dialog as the current entry and read
     * by gotoExamErro for its desc flag and name.
     */
    private MajorListModel checkedPack;
    private ExamListEnterListAdapter examListEnterListAdapter;
    private ExamInfo examInfo;
    /**
     * Reused tile list; kaoShiUI clears and refills it on every exam info result.
     */
    private ArrayList<ExamEnterBean> examEnterBeans = new ArrayList<>();

    /**
     * True when the current bank has sub-banks; it also chooses which tips preference key i_gotit
     * writes.
     */
    private boolean isFatherAndSon = false;//父子题库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and @Event handlers, so it must run before any of those
        // fields are touched.
        x.view().inject(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        packId = getIntent().getStringExtra("packId");
        packageName = getIntent().getStringExtra("packageName");

        present = new ExamActivityPresent(this, this);
        present.setIAdListCallBack(this);

        // Closed again by onGetTaskPackList or onGetExamInfo.
        showWaitDialog("加载中...");

        // When the intent carries no packId, the bank chosen earlier in this process is reused,
        // for example one stored by a previous visit to this screen.
        if (TextUtils.isEmpty(packId)) {
            Log.i("lrf", "packId  is  " + StudyApplication.packId);
            String packId1 = StudyApplication.packId;
            if (!TextUtils.isEmpty(packId1)) {
                packId = packId1;
            }
        }
        // Both requests start together, and their callbacks update separate parts of the screen,
        // so neither relies on the other's order.
        present.getTaskPackList();
        present.getBannerList("7");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // isZhangJie is set just before some ExamListActivity launches; on return the exam info is
        // fetched again so the counters show the practice just done, and the flag is reset so
        // unrelated restarts do not refetch.
        if (isZhangJie) {
            isZhangJie = false;
            present.getExamInfo(packId);
        }

        // Resumes the autoplay paused in onStop, but only when there is more than one page to
        // turn.
        if (bannerList != null && bannerList.size() > 1) {
            convenientBanner.startTurning(4000);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    // 停止轮播
    @Override
    public void onStop() {
        super.onStop();
        convenientBanner.stopTurning();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Flags copied from ExamInfo; a value of 1 makes kaoShiUI add the matching tile.
     */
    private int homeWorkState = 0;
    private int finalState = 0;
    private int chapterState = 0;
    private int simulationState = 0;
    private boolean isZhangJie = false;

    /**
     * The bank's desc flag, forwarded to every ExamListActivity start.
     */
    private boolean desc = false;
    private int backState = 0;
    private int checkState = 0;

    /**
     * Answers getExamInfo; a null result only closes the wait dialog and leaves the previous
     * counters and tiles in place.
     */
    @Override
    public void onGetExamInfo(ExamInfo examInfo) {
        closeWaitDialog();
        this.examInfo = examInfo;
        if (examInfo != null) {
            finalState = examInfo.getFinalState();
            homeWorkState = examInfo.getHomeWorkState();
            chapterState = examInfo.getChapterState();
            simulationState = examInfo.getSimulationState();
            itemCountText.setText(examInfo.getTotalQuestion());
            alreadyPractice.setText(examInfo.getTotalDoneCount());
            backState = examInfo.getBackState();
            checkState = examInfo.getCheckState();;
            // An empty today count is shown as "0" instead of blank text.
            if (TextUtils.isEmpty(examInfo.getTodayDoneCount())) {
                todayPractice.setText("0");
            } else {
                todayPractice.setText(examInfo.getTodayDoneCount());
            }
            // Each sub-bank row shows its done count followed by "/total 道".
            chapterExamListView.setAdapter(new QuickAdapter<ExamInfo.subPacks>(this, R.layout.adapter_examitem, examInfo.getSubPacks()) {
                @Override
                protected void convert(BaseAdapterHelper helper, ExamInfo.subPacks item) {
                    helper.setText(R.id.examName, item.getPackageName());
                    helper.setText(R.id.totalQuestion, item.getDoneQuestion());
                    helper.setText(R.id.doneQuestion, "/" + item.getTotalQuestion() + " 道");
                }
            });

            // A sub-bank row opens its own id in mode 2 and passes the parent packId as the last
            // argument, where the tiles pass an empty string; isZhangJie makes onRestart refresh
            // the counters.
            chapterExamListView.setOnItemClickListener((parent, view, position, id) -> {
                isZhangJie = true;
                ExamListActivity.start(ExamTotalActivity.this, examInfo.getSubPacks().get(position).getPackageId(), 2, desc, packageName, packId);
            });

            // Must run after the state fields above are set, because it reads chapterState to
            // decide on the tips.
            isFatherAndSon(examInfo.getSubPacks());

            kaoShiUI();
        }

    }

    /**
     * Builds the tiles: error, collect and sort are always present, followed by one tile per flag
     * equal to 1, in the fixed order chapter, simulation, graduation, kehou, beiti, jiance.
     * Example: chapterState 1 and finalState 1 with the other flags 0 give five tiles: error,
     * collect, sort, chapter, graduation.
     */
    private void kaoShiUI() {
        examEnterBeans.clear();

        ExamEnterBean bean = new ExamEnterBean();
        bean.setPackId(packId);
        bean.setType("error");
        examEnterBeans.add(bean);

        ExamEnterBean bean1 = new ExamEnterBean();
        bean1.setPackId(packId);
        bean1.setType("collect");
        examEnterBeans.add(bean1);


        ExamEnterBean bean2 = new ExamEnterBean();
        bean2.setPackId(packId);
        bean2.setType("sort");
        examEnterBeans.add(bean2);


        if (chapterState == 1) {
            ExamEnterBean bean3 = new ExamEnterBean();
            bean3.setPackId(packId);
            bean3.setType("chapter");
            examEnterBeans.add(bean3);
        }


        if (simulationState == 1) {
            ExamEnterBean bean4 = new ExamEnterBean();
            bean4.setPackId(packId);
            bean4.setType("simulation");
            examEnterBeans.add(bean4);
        }

        if (finalState == 1) {
            ExamEnterBean bean5 = new ExamEnterBean();
            bean5.setPackId(packId);
            bean5.setType("graduation");
            examEnterBeans.add(bean5);
        }

        if (homeWorkState == 1) {
            ExamEnterBean bean6 = new ExamEnterBean();
            bean6.setPackId(packId);
            bean6.setType("kehou");
            examEnterBeans.add(bean6);
        }

        if (backState == 1) {
            ExamEnterBean bean7 = new ExamEnterBean();
            bean7.setPackId(packId);
            bean7.setType("beiti");
            examEnterBeans.add(bean7);
        }
        if (checkState == 1) {
            ExamEnterBean bean8 = new ExamEnterBean();
            bean8.setPackId(packId);
            bean8.setType("jiance");
            examEnterBeans.add(bean8);
        }
        // A new adapter and click callback are created on each call and laid out in a four-column
        // grid.
        examListEnterListAdapter = new ExamListEnterListAdapter(ExamTotalActivity.this);
        examListEnterListAdapter.setList(examEnterBeans);
        GridLayoutManager manager = new GridLayoutManager(ExamTotalActivity.this, 4);
        // exam_list survives repeated calls, so the spacing decoration is added only once; without
        // this check every bank switch would stack another 16dp gap.
        if (exam_list.getItemDecorationCount() == 0) {
            int mSpace = ScreenUtil.dip2px(16f);
            exam_list.addItemDecoration(new ExamListEnterListAdapter.GridDecoration(4, 0, mSpace));
        }
        examListEnterListAdapter.setItemClickCallBack(new ExamListEnterListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(ExamEnterBean bean) {
                String type = bean.getType();
                // Maps each tile type to its handler; a type with no case does nothing. "chapter"
                // goes through gotoChapterExam, whose title text selects mode 2.
                switch (type) {
                    case "beiti":
                        gotobeiTiExam();
                        break;
                    case "jiance":
                        gotoCheckExam();
                        break;
                    case "chapter":
                        gotoChapterExam("章节练习");
                        break;
                    case "simulation":
                        gotoSimulateExam();
                        break;
                    case "graduation":
                        gotoFinalExam();
                        break;
                    case "error":
                        gotoExamErro();
                        break;
                    case "collect":
                        myCollection();//我的收藏
                        break;
                    case "sort":
                        myRanking();//排名
                        break;
                    case "kehou":
                        gotoCourseExam();//课后作业
                        break;
                }

            }
        });
        exam_list.setLayoutManager(manager);
        exam_list.setAdapter(examListEnterListAdapter);
    }


    /**
     * Chooses the starting bank. An empty list shows a toast and stops. With a packId, every entry
     * whose key matches is checked, and if none matches and there are several banks the picker
     * opens. Without a packId, several banks open the picker, and a single bank is selected
     * directly.
     */
    @Override
    public void onGetTaskPackList(List<MajorListModel> list) {
        closeWaitDialog();
        taskPackageList = list;
        if (taskPackageList.isEmpty()) {

            ToastUtils.setToast("暂无课程题目");

            return;
        } else if (taskPackageList.size() > 0) {
            if (!TextUtils.isEmpty(packId)) {
                boolean hasChecked = false;//是否有默认选项
                for (int i = 0; i < taskPackageList.size(); i++) {
                    // When several entries match, all of them are checked and the last one becomes
                    // checkedPack.
                    if (taskPackageList.get(i).getK() == Integer.valueOf(packId)) {
                        taskPackageList.get(i).setChecked(true);
                        checkedPack = taskPackageList.get(i);
                        hasChecked = true;
                    }
                }
                // The picker's onSelect sets the bank and fetches its info; majorListView gets no
                // adapter on this path.
                if (!hasChecked && list.size() > 1) {
                    showEditDialog(list, true);
                    return;
                }
            } else {
                if (list.size() > 1) {
                    showEditDialog(list, true);
                    return;
                }
                taskPackageList.get(0).setChecked(true);
                checkedPack = taskPackageList.get(0);
                if (checkedPack == null) {
                    taskPackageList.get(0).setChecked(true);
                    checkedPack = taskPackageList.get(0);
                }
                checkedPack.setChecked(true);
                titleView.setText(checkedPack.getV());
            }
        } else {
            titleView.setText("您的题库中暂时没有题目喔");
        }

        // checkedPack is still null here when packId matched nothing in a one-bank list; nothing
        // more is loaded in that case.
        if (checkedPack == null) return;

        checkedPack.setChecked(true);
        titleView.setText(checkedPack.getV());
        // packId is rewritten from the chosen model and stored app-wide, so a later onCreate
        // without an extra starts on the same bank.
        packId = String.valueOf(checkedPack.getK());
        StudyApplication.packId = packId;

        desc = checkedPack.isDesc();
        // Leads to onGetExamInfo, which fills the counters and tiles.
        present.getExamInfo(packId);


        int last = sp.getInt("last_classid", 0);
        if (last != 0) {

            if (firstEnter) {
                firstEnter = false;
            }


        }

        // A row tap clears every checked flag and then checks the tapped model, so exactly one row
        // is highlighted after notifyDataSetChanged. It also switches packId, desc, the title and
        // the app-wide id, then refetches the exam info.
        adapter = new QuickAdapter<MajorListModel>(this, R.layout.majoritemlayout, taskPackageList) {
            @Override
            protected void convert(BaseAdapterHelper helper, MajorListModel item) {
                helper.setText(R.id.majorItemName, item.getV());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.majorItemName, R.drawable.bg_fb7c74_f54640_25_shape);
                    helper.setTextColor(R.id.majorItemName, context.getResources().getColor(R.color.white));
                } else {
                    helper.setBackgroundRes(R.id.majorItemName, R.drawable.bg_efefef_25_shape);
                    helper.setTextColor(R.id.majorItemName, context.getResources().getColor(R.color.color_333333));
                }
                helper.getView(R.id.majorItemName).setOnClickListener(v -> {
                    // Drops taps that XClickUtil does not accept as valid, which prevents repeated
                    // taps.
                    if (!XClickUtil.isValidClick())//防止重复点击
                        return;
                    for (MajorListModel model : taskPackageList) {
                        model.setChecked(false);
                    }
                    item.setChecked(true);
                    desc = item.isDesc();
                    titleView.setText(item.getV());
                    showMajorList = false;
                    packId = String.valueOf(item.getK());
                    StudyApplication.packId = packId;
                    present.getExamInfo(packId);
                    adapter.notifyDataSetChanged();

                });
            }

        };
        majorListView.setAdapter(adapter);
    }

    /**
     * Hides the tips and stores "1" under the key for the current bank kind, so isFatherAndSon
     * stops showing that kind of tip; the other kind's key stays untouched.
     */
    @Event({R.id.i_gotit, R.id.tips_img})
    private void i_gotit(View view) {
        tipsLayout.setVisibility(View.GONE);
        if (isFatherAndSon) {
            SPO_Utils.getInstance().setObject("FUZITIKUTIPS", "1");
        } else {
            SPO_Utils.getInstance().setObject("FEIFUZITIKUTIPS", "1");
        }
    }

    /**
     * Toggled by exam_Title and set back to false by majorListLayout, the row click and backs.
     */
    boolean showMajorList = false;

    // 更换题库
    @Event(R.id.exam_Title)
    private void exam_Title(View view) {
        // Opens the picker with isStart false, which becomes dialog type 0.
        if (taskPackageList != null && !taskPackageList.isEmpty()) {
            showEditDialog(taskPackageList, false);
            showMajorList = !showMajorList;
        } else {
            ToastUtils.setToast("暂无课程题目");
        }
    }

    // 取消修改题库
    @Event(R.id.majorListLayout)
    private void majorListLayout(View view) {
        if (showMajorList) {
            showMajorList = false;
        }
    }

    // 错题练习
    private void gotoExamErro() {
        // Reads checkedPack for the desc flag and the bank name passed to the error screen.
        if (taskPackageList != null && !taskPackageList.isEmpty()) {
            ExamErrorNewActivity.startActivity(this, packId, checkedPack.isDesc(), checkedPack.getV());
        } else {
            ToastUtils.setToast("暂无课程题目");
        }
    }

    // 我的收藏
    private void myCollection() {
        // Only a non-null empty list blocks here; a null list still opens the collection screen.
        if (taskPackageList != null && taskPackageList.isEmpty()) {
            ToastUtils.setToast("暂无课程题目");
            return;
        }
        MyCollectionActivity.startActivity(this, packId);
    }

    // 我的排名
    private void myRanking() {
        if (taskPackageList != null && taskPackageList.isEmpty()) {
            ToastUtils.setToast("暂无课程题目");
            return;
        }
        MyRankingActivity.startActivity(this, packId);
    }

    /**
     * Chooses the mode from words in the title, with the first match winning: 课后 gives 1, 章节 2, 模拟
     * 3, 结业 4. Example: "章节练习" contains 章节 and opens mode 2. A title with none of these words
     * opens nothing, but isZhangJie has already been set.
     */
    private void gotoChapterExam(String title) {
        if (taskPackageList.isEmpty()) {
            ToastUtils.setToast("暂无课程题目");
            return;
        }
        isZhangJie = true;
        if (title.contains("课后")) {
            ExamListActivity.start(this, packId, 1, desc, packageName, "");
        } else if (title.contains("章节")) {
            ExamListActivity.start(this, packId, 2, desc, packageName, "");
        } else if (title.contains("模拟")) {
            ExamListActivity.start(this, packId, 3, desc, packageName, "");
        } else if (title.contains("结业")) {
            ExamListActivity.start(this, packId, 4, desc, packageName, "");
        }
    }

    /**
     * Simulation practice, mode 3.
     */
    private void gotoSimulateExam() {
        if (taskPackageList.isEmpty()) {
            ToastUtils.setToast("暂无课程题目");
            return;
        }
        isZhangJie = true;
        ExamListActivity.start(this, packId, 3, desc, packageName, "");
    }

    /**
     * Graduation exam, mode 4.
     */
    private void gotoFinalExam() {
        if (taskPackageList.isEmpty()) {
            ToastUtils.setToast("暂无课程题目");
            return;
        }
        isZhangJie = true;
        ExamListActivity.start(this, packId, 4, desc, packageName, "");
    }

    /**
     * Homework, mode 1, with no empty check and no isZhangJie, so returning from it does not
     * refresh the counters.
     */
    private void gotoCourseExam() {
        ExamListActivity.start(this, packId, 1, desc, packageName, "");
    }


    /**
     * The two extras are read back in onCreate; packageName is only forwarded to ExamListActivity.
     */
    public static void start(Context context, String packId, String packageName) {
        Intent intent = new Intent(context, ExamTotalActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("packageName", packageName);
        context.startActivity(intent);
    }

    /**
     * Check exam, mode 12, without setting isZhangJie.
     */
    private void gotoCheckExam() {
        ExamListActivity.start(this, packId, 12, desc, packageName, "");
    }

    /**
     * Recitation practice, mode 11, without setting isZhangJie.
     */
    private void gotobeiTiExam() {
        ExamListActivity.start(this, packId, 11, desc, packageName, "");
    }

    /**
     * Bound to the main looper so that work posted from network callbacks touches views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The override and the title back button both leave through backs.
     */
    @Override
    public void back() {
        backs();
    }

    @Event(R.id.tikuBack)
    private void tikuBack(View view) {
        backs();
    }

    /**
     * Clears the EXAMID preference before finishing.
     */
    private void backs() {
        if (showMajorList) {
            showMajorList = false;
        }
        SPO_Utils.getInstance().setObject("EXAMID", "");
        finish();
    }

    /**
     * Shows the one-time tips only in two cases that have not been dismissed: no sub-banks with
     * chapterState 1 shows the tips_imgs variant, and sub-banks with chapterState 0 shows the
     * tips_img variant. In every other case tipsLayout is left as it was, because this method
     * never hides it.
     */
    private void isFatherAndSon(ArrayList<ExamInfo.subPacks> list) {
        if (list.isEmpty()) {
            isFatherAndSon = false;
            chapterExamListLayout.setVisibility(View.GONE);
            if (SPO_Utils.getInstance().getObject("FEIFUZITIKUTIPS") == null || !SPO_Utils.getInstance().getObject("FEIFUZITIKUTIPS").equals("1")) {
                if (chapterState == 1) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tips_img.setVisibility(View.GONE);
                    tips_imgs.setVisibility(View.VISIBLE);
                }
            }
        } else {
            isFatherAndSon = true;
            chapterExamListLayout.setVisibility(View.VISIBLE);
            if (SPO_Utils.getInstance().getObject("FUZITIKUTIPS") == null || !SPO_Utils.getInstance().getObject("FUZITIKUTIPS").equals("1")) {
                if (chapterState == 0) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tips_img.setVisibility(View.VISIBLE);
                    tips_imgs.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after the super call throws away everything super wrote, including
        // fragment state, so a recreated activity does not restore the picker dialog.
        outState.clear();
    }

    /**
     * isStart true (from onGetTaskPackList) becomes type 1, and false (from the title tap) becomes
     * type 0. onSelect switches every piece of bank state and refetches the exam info.
     */
    public void showEditDialog(List<MajorListModel> list, boolean isStart) {
        ExamSelectQuestionBankFragment fragment = new ExamSelectQuestionBankFragment();
        fragment.setList(list);
        fragment.setCurrent(checkedPack);
        fragment.setType(isStart ? 1 : 0);
        fragment.setSelectCallback(new ExamSelectQuestionBankFragment.SelectCallback() {
            @Override
            public void onSelect(MajorListModel majorListModel) {
                titleView.setText(majorListModel.getV());
                packId = String.valueOf(majorListModel.getK());
                checkedPack = majorListModel;
                desc = majorListModel.isDesc();
                StudyApplication.packId = packId;
                present.getExamInfo(String.valueOf(majorListModel.getK()));

            }
        });
        fragment.show(getSupportFragmentManager(), "qidong");
    }

    /**
     * Hides the banner for a null or empty list. Fewer than two banners get no autoplay and no
     * dots. Example: three banners make it visible, turn the page every 4000 ms and show the
     * indicator.
     */
    @Override
    public void onBannerList(List<BannerModel> read) {
        if (read == null || read.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
        } else {
            convenientBanner.setVisibility(View.VISIBLE);
        }
        this.bannerList = read;
        if (bannerList != null && bannerList.size() < 2) {
            convenientBanner.stopTurning();
            convenientBanner.setPointViewVisible(false);
        } else {
            convenientBanner.startTurning(4000);

            convenientBanner.setPointViewVisible(true);
        }
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public NetWorkImageHolderView createHolder(View itemView) {
                        return new NetWorkImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.adapter_banner_item_other;
                    }


                }, read)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setPageIndicator(new int[]{R.drawable.bg_ffffff70_rectangle_shape, R.drawable.dot_select_other})
                .setOnItemClickListener(position1 -> {
                    if (!XClickUtil.isValidClick())//防止重复点击
                        return;

                    // Records an analytics event for the banner tap before routing it.
                    UmengUtil.eventObjectMaIn(this, "other", "bannar图");
                    BannerModel model = read.get(position1);
                    // adType 0 and 1 both open the web page, 3 enters a live room, and any other
                    // value opens a course by courseId.
                    if (model.getAdType() == 0) {// web页
                        WebViewX5Activity.startWeb(this, model.getHrefUrl(), model.getName());
                    } else if (model.getAdType() == 1) {
                        WebViewX5Activity.startWeb(this, model.getHrefUrl(), model.getName());
                    } else if (model.getAdType() == 3) {// 直播
                        enterLive(model.getResourceId());
                    } else
                        gotoCourse(this, model.getCourseId());
                });
    }

    /**
     * Fetches the live details and does nothing when they fail to parse. On the main thread:
     * without permission (checkState 0) it jumps to main tab 2 and finishes; livePlatform 1 opens
     * the PC URL, or else the H5 URL, in a web view; any other platform logs in through
     * LivePlayPresent, whose callbacks open the live or replay player.
     */
    private void enterLive(String liveId) {
        Map<String, String> kv = new HashMap<>(1);
        kv.put("liveId", liveId);
        ServerNetUtil.request(this, "app/common/live_details", kv, new NetResponseListener(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PubCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(result, PubCourseModel.class);
                if (coreCourseModel == null) return;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (coreCourseModel.getCheckState() == 0) {
                            ToastUtils.setToastss("您没有权限观看当前直播课程", ExamTotalActivity.this);
                            Intent intent = new Intent(ExamTotalActivity.this, MainTableActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_param", 2);
                            startActivity(intent);
                            // Posts tab index 2 on the bus key as well as in the intent extra, for
                            // any observer of that key.
                            LiveDataBus.get().with("data_bus_key_main_tab").setValue(2);
                            finish();
                            return;
                        }

                        if (coreCourseModel.getLivePlatform() == 1) {
                            closeWaitDialog();
                            if (!TextUtils.isEmpty(coreCourseModel.getLiveUrlPc())) {
                                WebViewX5Activity.startWeb(ExamTotalActivity.this, coreCourseModel.getLiveUrlPc(), coreCourseModel.getTitle());
                            } else if (!TextUtils.isEmpty(coreCourseModel.getLiveUrlH5())) {
                                WebViewX5Activity.startWeb(ExamTotalActivity.this, coreCourseModel.getLiveUrlH5(), coreCourseModel.getTitle());
                            } else ToastUtils.setToast("直播间进入异常");
                            Debug.d("LiveListFragment", "enterLive live");

                            return;
                        }

                        LivePlayPresent present = new LivePlayPresent(ExamTotalActivity.this, new ILivePlayView() {

                            @Override
                            public void onLogin() {
                                Log.i("lrf", "直播登录成功");
                                closeWaitDialog();
                                String nickName;
                                // Without a logged-in user, a guest nickname with a random suffix
                                // is used.
                                if (User.getUser(ExamTotalActivity.this) == null) {
                                    nickName = "游客" + StringCheckUtil.getRandonString();
                                } else {
                                    nickName = User.getUser(ExamTotalActivity.this).getUserName();
                                }
                                LivePlayActivity.openActivity(ExamTotalActivity.this, false, coreCourseModel.getAccountId(),
                                        nickName, coreCourseModel.getRoomId(), new LivePlayActivity.Param(coreCourseModel));
                            }

                            @Override
                            public void onLiveReplay() {
                                Log.i("lrf", "回放登录成功");
                                closeWaitDialog();

                                ReplayPlayActivity.openActivity(ExamTotalActivity.this, false, coreCourseModel.getRecordId(), new ReplayPlayActivity.Param(coreCourseModel));

                            }

                            @Override
                            public void onFailed(String msg) {
                                Log.i("lrf", "登录失败");
                                closeWaitDialog();
                                Message message = handler.obtainMessage();
                                message.obj = msg;
                                message.what = 0;
                                handler.sendMessageDelayed(message, 2000);
                            }
                        });
                        // Closed by whichever login callback fires first.
                        showWaitDialog("加载中...");
                        // State 3 means a replay, so that login path is used; any other state
                        // counts as an ongoing live session.
                        if (coreCourseModel.getState() == 3) {//直播回放
                            present.doReplayLogin(coreCourseModel);
                        } else {//直播进行中
                            present.doLiveLogin(coreCourseModel);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * The argument is a course id taken from the banner; it is sent as packId to course_details,
     * and a parsed result is handed to the static overload.
     */
    public void gotoCourse(Context context, String packId) {

        if (context instanceof BaseActivity) ((BaseActivity) context).showWaitDialog("加载中...");
        Map<String, String> kv = new HashMap<>(1);
        kv.put("packId", packId);
        ServerNetUtil.request(context, "app/common/course_details", kv, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CoreCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(result, CoreCourseModel.class);
                if (coreCourseModel == null) return;
                gotoCourse(context, coreCourseModel);
            }
        });
    }

    /**
     * Routes by purchase state: 0 opens course detail with no parent id; 1 opens the sold-course
     * screen for a parent course, or detail with its parent id otherwise; 2 and 4 open the help
     * center on pages 1 and 2. Any other value, such as 3, opens nothing.
     */
    public static void gotoCourse(Context context, CoreCourseModel coreCourseModel) {
        switch (coreCourseModel.getBuyState()) {
            case 0:
                CourseDetailActivity.startActivity(context, null, coreCourseModel.getPackageId(), coreCourseModel.isParent(),
                        "首页", coreCourseModel.getPackageName(), coreCourseModel.getPackageId(), "");
                break;
            case 1:
                if (coreCourseModel.isParent()) {
                    SysCourseSaledActivity.startActivity(context, coreCourseModel.getPackageId(), coreCourseModel.getPackageName());
                } else {
                    CourseDetailActivity.startActivity(context, coreCourseModel.getParentId(), coreCourseModel.getPackageId(), coreCourseModel.isParent(),
                            "首页", coreCourseModel.getPackageName(), coreCourseModel.getPackageId(), "");
                }
                break;
            case 2:
                HelpStudyCenterActivity.startActivity(context, 1);
                break;
            case 4:
                HelpStudyCenterActivity.startActivity(context, 2);
                break;


        }
    }

}
