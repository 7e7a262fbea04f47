/*
 * Lists the exams or chapter exercises of one pack and starts the matching question, detail or web
 * screen when an entry is tapped. onCreate reads the intent extras and stored practice settings,
 * then initUI sets the header for the examType and asks the presenter for a year list or, for type
 * 2, a chapter tree. The presenter answers through onGetYearList, onGetExamList and
 * onGetExamKaoShiList; the year callback picks a year and then requests the exam list for it. The
 * year, pattern, question count and answer switch are shared across handlers, stored through
 * SPO_Utils and partly copied into StudyApplication statics. Several overlay panels are tracked by
 * boolean flags so that back closes them one at a time before the activity finishes.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.NoneDividerItemDecoration;
import com.galnevex.studyplatform.Common.recyclerview.NestedScrollLayout2;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.exam.adapter.ExamListAbstractTreeRecyclerAdapter;
import com.galnevex.studyplatform.activity.exam.model.ExamErrorTypeModel;
import com.galnevex.studyplatform.activity.exam.model.QuestionListModel;
import com.galnevex.studyplatform.activity.exam.model.TimeModel;
import com.galnevex.studyplatform.activity.exam.question_bank.ItemButClickListener;
import com.galnevex.studyplatform.activity.exam.view.ExamListTreeRecyclerView;
import com.galnevex.studyplatform.activity.exam.view.TreeRecyclerViews;
import com.galnevex.studyplatform.activity.exam.viewholder.ExamListTreeRootViewHoder;
import com.galnevex.studyplatform.activity.exam.viewholder.ExamListTreeSecondViewHolder;
import com.galnevex.studyplatform.activity.exam.viewholder.ExamListTreeThridViewHolder;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.component.coursedetail.model.NestedViewModel;
import com.galnevex.studyplatform.modelx.Exam;
import com.galnevex.studyplatform.present.ExamListPresent;
import com.galnevex.studyplatform.syinterface.IExamListView;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DeviceUtils;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_exam_list)
public class ExamListActivity extends BaseActivity implements IExamListView, ItemButClickListener {

    @ViewInject(R.id.examList_rootview)
    private NestedScrollLayout2 container;
    @ViewInject(R.id.examList_Title)
    private TextView titleView;

    @ViewInject(R.id.examList_tree)
    private ExamListTreeRecyclerView treeListView;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.listviewLayout)
    private LinearLayout listviewLayout;
    @ViewInject(R.id.noDatetips)
    private TextView noDatetips;

    /**
     * Built anew on each tree result in onGetExamList, with this activity passed in as both
     * context and button-click listener.
     */
    private ExamListAbstractTreeRecyclerAdapter adapter;
    /**
     * Last chapter tree from the presenter; replaced on each onGetExamList call, including the
     * reloads from onRestart.
     */
    private List<Node> list;
    /**
     * Pack id from the intent; sent with each presenter request and handed on to every screen this
     * activity opens.
     */
    private String packId;
    private String parentId;
    //科目名字
    private String packName;
    /**
     * Chooses the branch in initUI and getDate: 1, 3, 4, 11 and 12 load a flat yearly list, 2
     * loads the chapter tree, and 1 is used when the extra is missing. It is also the index into
     * examTypeArr.
     */
    private int examType;

    /**
     * Presenter for this view; its results come back through the IExamListView callbacks
     * implemented below.
     */
    private ExamListPresent present;
    /**
     * Shared singleton that receives the container's measured height on every layout pass.
     */
    private NestedViewModel viewModel;

    private List<ExamErrorTypeModel> examErrorTypeModels=new ArrayList<>();

    @ViewInject(R.id.function)
    private TextView function;
    @ViewInject(R.id.functionImg)
    private TextView functionImg;
    @ViewInject(R.id.functionContent1)
    private TextView functionContent1;
    @ViewInject(R.id.functionLayout)
    private LinearLayout functionLayout;
    @ViewInject(R.id.brushQuestionsTops)
    private LinearLayout brushQuestionsTops;
    @ViewInject(R.id.beitimoshi)
    private TextView beitimoshi;
    @ViewInject(R.id.beitijiao)
    private TextView beitijiao;
    @ViewInject(R.id.datimoshiLayout)
    private RelativeLayout datimoshiLayout;
    @ViewInject(R.id.beitimoshiLayout)
    private RelativeLayout beitimoshiLayout;
    @ViewInject(R.id.datijiao)
    private TextView datijiao;
    @ViewInject(R.id.setLayout)
    private LinearLayout setLayout;
    @ViewInject(R.id.no_answer_switch)
    private ImageView no_answer_switch;
    @ViewInject(R.id.datimoshi)
    private TextView datimoshi;


    @ViewInject(R.id.yindaofunction)
    private LinearLayout yindaofunction;
    @ViewInject(R.id.wozhidaole)
    private TextView wozhidaole;
    @ViewInject(R.id.setBut)
    private TextView setBut;
    @ViewInject(R.id.setImg)
    private TextView setImg;

    @ViewInject(R.id.seekBar)
    private SeekBar seekBar;


    @ViewInject(R.id.selectTime)
    private TextView selectTime;
    @ViewInject(R.id.timeDialgLayout)
    private ConstraintLayout timeDialgLayout;
    @ViewInject(R.id.timeListView)
    private ListView timeListView;
    /**
     * Recreated each time the year picker opens, always over the shared timeList.
     */
    QuickAdapter<TimeModel> timeModelQuickAdapter;
    @ViewInject(R.id.saveModeLayout)
    private LinearLayout saveModeLayout;
    @ViewInject(R.id.beitiContent)
    private TextView beitiContent;
    @ViewInject(R.id.datiContent)
    private TextView datiContent;
    @ViewInject(R.id.timeLayoutW)
    private RelativeLayout timeLayoutW;
    /**
     * 时间弹窗是否显示
     */
    boolean timeDialgLayoutIsShow=false;


    /**
     * Taken from the intent and only passed on to the wrong-answer screen.
     */
    boolean desc=false;

    /**
     * Path segments for the web exam URL, picked by examType; index 0 is empty and only indices 0
     * to 4 exist.
     */
    private String[] examTypeArr = {"","examHomework","examChapter",
            "examSimulation","examFinal"};

    private  boolean topsIsShow=false;

    /**
     * One TimeModel per year from onGetYearList, with exactly one marked as checked; it backs the
     * year picker.
     */
    List<TimeModel> timeList=new ArrayList<>();
    /**
     * Empty until onGetYearList or setTime fills it; sent as the year filter with each getEaxmList
     * request.
     */
    String year="";

    /**
     * Mirrors whether functionLayout is visible so backActivity can close it before anything else.
     */
    boolean isShowFunctionLayout=false;
    /**
     * Mirrors whether the settings panel is open; isShowPatterDialog flips it together with the
     * panel's visibility.
     */
    boolean isShowSetLayout=false;
    /**
     * Stored under NOANSWERSWITCH; edited in memory by the switch and written back only by
     * saveModeLayout.
     */
    boolean noAnswerSwitch=false;
    /**
     * Text form of the seek bar step, one of "5" to "30"; it defaults to "20" and is stored under
     * QUESTIONCOUNT.
     */
    String questionCount="20";
    /**
     * Practice pattern: 0 and 1 are the two modes in the settings panel, and it is copied into
     * StudyApplication.patternNum.
     */
    int patternNum=0;
    /**
     * Two-step guide: the first tap on wozhidaole only swaps the guide images, and the second
     * hides the guide for good.
     */
    boolean wozhidaolebool=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step touches injected views.
        x.view().inject(this);
        desc = getIntent().getBooleanExtra("desc", false);
        packId = getIntent().getStringExtra("packId");
        // Falls back to 1 when the extra is absent, which gives the type 1 branch.
        examType = getIntent().getIntExtra("examType", 1);
        parentId = getIntent().getStringExtra("parentId");
        packName = getIntent().getStringExtra("name");
        present = new ExamListPresent(this, this);
        // On first launch the default "20" is written to storage; after that the stored value
        // replaces the field, and the cast needs it to be a String.
        if (SPO_Utils.getInstance().getObject("QUESTIONCOUNT")==null){
            SPO_Utils.getInstance().setObject("QUESTIONCOUNT",questionCount);
        }else{
            questionCount= (String) SPO_Utils.getInstance().getObject("QUESTIONCOUNT");
        }
        // Same seed-or-load step for the answer switch; the stored value must be a Boolean for the
        // cast.
        if (SPO_Utils.getInstance().getObject("NOANSWERSWITCH")==null){
            SPO_Utils.getInstance().setObject("NOANSWERSWITCH",noAnswerSwitch);
        }else{
            noAnswerSwitch= (boolean) SPO_Utils.getInstance().getObject("NOANSWERSWITCH");
        }
        UmengUtil.event(this,"chapter_application_entry");
        // Runs after the settings load so the panels and requests see the restored values.
        initUI();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("examlist","onrestart");
        // The cast requires the stored value to be an Integer, which saveModeLayout writes.
        if (SPO_Utils.getInstance().getObject("PRACTICEPATTERN")!=null) {
            patternNum = (int) SPO_Utils.getInstance().getObject("PRACTICEPATTERN");
            StudyApplication.patternNum = patternNum;
        }
        SPO_Utils.getInstance().getObject("PRACTICEPATTERN");
        getDate();
    }

    /**
     * 按考试类型重新加载列表
     */
    private void getDate() {
        // The dialog is closed by onGetExamList or onGetExamKaoShiList; for an examType outside
        // these cases nothing is requested.
        showWaitDialog("加载中...");
        switch (examType){
            case 1:
                brushQuestionsTops.setVisibility(View.GONE);
                titleView.setText("课后作业");
                present.getEaxmList(year, packId,1);
                break;
            case 2:
                titleView.setText("章节练习");
                // The chapter tree is loaded by pack only, so the selected year has no effect for
                // type 2.
                present.getExamList(packId);
                function.setVisibility(View.VISIBLE);
                break;
            case 3:
                brushQuestionsTops.setVisibility(View.GONE);
                present.getEaxmList(year, packId,3);
                titleView.setText("模拟考试");
                break;
            case 4:
                brushQuestionsTops.setVisibility(View.GONE);
                present.getEaxmList(year, packId,4);
                titleView.setText("结业考试");
                break;
            case 11:
                /**
                 * 背题系统
                 */
                brushQuestionsTops.setVisibility(View.GONE);
                function.setVisibility(View.GONE);
                selectTime.setVisibility(View.VISIBLE);
                present.getEaxmList(year, packId,11);
                titleView.setText("背题系统");
                break;
            case 12:
                brushQuestionsTops.setVisibility(View.GONE);
                function.setVisibility(View.VISIBLE);
                selectTime.setVisibility(View.GONE);
                present.getEaxmList(year, packId, 12);
                titleView.setText("检测系统");
                break;
        }
    }

    private void initUI() {
        // Closed later by whichever list callback answers first.
        showWaitDialog("加载中...");
        // The guide overlay is never shown for types 11 and 12, and for other types only until the
        // second wozhidaole tap stores FUNCTIONYINDAO.
        if (examType!=11&&examType!=12) {
            if (SPO_Utils.getInstance().getObject("FUNCTIONYINDAO")==null){
                yindaofunction.setVisibility(View.VISIBLE);
            }
        }
        //(课后作业，模拟考试，结业考试，章节考试)
        switch (examType){
            case 1:
                titleView.setText("课后作业");
                brushQuestionsTops.setVisibility(View.GONE);
                // Type 1 requests the list right away with the empty year and again from
                // onGetYearList once a year is known.
                present.getYearList();
                present.getEaxmList(year, packId,1);
                break;
            case 2:
                titleView.setText("章节练习");
                present.getExamList(packId);
                function.setVisibility(View.VISIBLE);
                selectTime.setVisibility(View.GONE);
                // The stored pattern is restored here only for chapter practice; the cast requires
                // an Integer.
                if (SPO_Utils.getInstance().getObject("PRACTICEPATTERN")!=null&&!SPO_Utils.getInstance().getObject("PRACTICEPATTERN").equals("")) {
                    patternNum= (int) SPO_Utils.getInstance().getObject("PRACTICEPATTERN");
                    StudyApplication.patternNum = patternNum;
                }
                break;
            case 3:
                brushQuestionsTops.setVisibility(View.GONE);
                // Types 3, 4, 11 and 12 only ask for years; their exam list is requested from
                // onGetYearList.
                present.getYearList();

                titleView.setText("模拟考试");
                break;
            case 4:
                brushQuestionsTops.setVisibility(View.GONE);
                present.getYearList();
                titleView.setText("结业考试");
                break;
            case 11:
                /**
                 * 背题系统
                 */
                function.setVisibility(View.GONE);
                selectTime.setVisibility(View.VISIBLE);
                brushQuestionsTops.setVisibility(View.GONE);
                present.getYearList();
                titleView.setText("背题系统");
                break;
            case 12:
                brushQuestionsTops.setVisibility(View.GONE);
                function.setVisibility(View.VISIBLE);
                selectTime.setVisibility(View.GONE);
                functionContent1.setText("检测记录");
                present.getYearList();
                titleView.setText("检测系统");
                break;
        }
        // The tree is registered as the container's nested scroll child, with this activity as the
        // target.
        container.setRootList(treeListView);
        container.setTarget(this);
        viewModel = NestedViewModel.getInstance();
        // Fires on every layout pass, so the view model always holds the container's latest
        // measured height.
        container.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int h = container.getMeasuredHeight();
            viewModel.getPagerHeight().setValue(h);
        });
        treeListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scorllDy=0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scorllDy+=dy;
                int height = ScreenUtil.getScreenHeight(ExamListActivity.this);
                Boolean bool=scorllDy>height*0.5;
            }
        });
    }


    /**
     * Builds the web exam URL as host, "app", pathName and examId, then the query parameters
     * token, examId, packId and the device parameters, and opens it in WebViewActivity. For
     * example, pathName "examChapter" with examId "E1" gives the path app/examChapter/E1 followed
     * by ?token=…&examId=E1&packId=….
     */
    public static void gotoExamHtml(Context context, String packId,
                                    String pathName,
                                    String examId,String title) {
        // The login token from MMKV is sent as the first query parameter.
        String token = MMKVUtils.getLoginString();
        StringBuffer sb = new StringBuffer();
        sb.append("https://");
        sb.append("lms.platform.example");
        sb.append("/");
        sb.append("app");
        sb.append("/");
        sb.append(pathName);
        sb.append("/");
        sb.append(examId);
        sb.append("?");

        sb.append("token").append("=").append(token);
        sb.append("&");
        sb.append("examId").append("=").append(examId);
        sb.append("&");
        sb.append("packId").append("=").append(packId);
        // Leaves a trailing "&" because addPublicParam starts straight with its first key.
        sb.append("&");
        //拼接公共属性
        addPublicParam(context,sb);
        String url = sb.toString();
        // The URL and title travel to WebViewActivity inside a Param under the extra key
        // "extra_param".
        WebViewActivity.Param param = new WebViewActivity.Param(url);
        param.setTitle(title);

        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * Appends deviceToken, versionName, versionCode, platform and deviceName to the query, with no
     * "&" after the last one.
     */
    private static void addPublicParam(Context context, StringBuffer sb) {
        String imei = DeviceUtils.getIMEI(context);
        String deviceName = DeviceUtils.getDeviceName();
        sb.append("deviceToken").append("=").append(imei);
        sb.append("&");
        sb.append("versionName").append("=").append(CommonTools.getAppVersionName(context));
        sb.append("&");
        sb.append("versionCode").append("=").append(String.valueOf(CommonTools.getAppVersionCode(context)));
        sb.append("&");
        sb.append("platform").append("=").append("1");
        sb.append("&");
        sb.append("deviceName").append("=").append(deviceName);
    }


    /**
     * The extra keys here must match the ones onCreate reads; examType picks the loading branch
     * there.
     */
    public static void start(Context context, String packId, int examType, boolean desc,
                             String name,String parentId) {
        Intent intent = new Intent(context, ExamListActivity.class);
        intent.putExtra("desc", desc);
        intent.putExtra("packId",packId);
        intent.putExtra("examType",examType);
        intent.putExtra("name",name);
        intent.putExtra("parentId",parentId);
        context.startActivity(intent);
    }

    @Override
    public void onGetExamList(List<Node> list) {
        // Clears the wait dialog shown by initUI or getDate before the result is checked.
        closeWaitDialog();
        this.list=list;
        // A null or empty tree hides both the tree and the flat list and shows the no-data tip
        // instead.
        if (null != list && list.size() > 0) {
            treeListView.addItemDecoration(new NoneDividerItemDecoration(this,
                    0));
            treeListView.setNestedScrollingEnabled(true);
            treeListView.setLayoutManager(new LinearLayoutManager(this));
            treeListView.setVisibility(View.VISIBLE);
            treeListView.setRootNode(list);
            treeListView.getTreeModel().setExpandLevel(3);
            // Maps a view type to a holder class: 1 gives the root holder, 2 the second-level
            // holder, and any other value the third-level holder.
            adapter = new ExamListAbstractTreeRecyclerAdapter(ExamListActivity.this,this) {
                @Override
                public Class getHoldClass(int viewType) {
                    switch (viewType) {
                        case 1:
                            return ExamListTreeRootViewHoder.class;
                        case 2:
                            return ExamListTreeSecondViewHolder.class;
                        default:
                            return ExamListTreeThridViewHolder.class;
                    }
                }
            };
            treeListView.setAdapter(adapter);
            // Acts only on clicks XClickUtil accepts and only on leaf nodes, sending logged-out
            // users to login. Levels "1" and "2" open only when the item has no children, level
            // "3" opens in all cases, and any other level does nothing.
            TreeRecyclerViews.OnTreeItemClickListener onItemClickListener = (view, node, isOpen) -> {
                //判断是否为叶子
                Debug.d("tag", "on item click");
                if (XClickUtil.isValidClick()){
                    if (node.isLeaf()) {
                        if (!User.isLogin(this)) {
                            LoginActivity.start(this);
                            return;
                        }
                        // The node's tag must be a QuestionListModel, or this cast throws.
                        QuestionListModel item = (QuestionListModel) node.getTag();
                        //证明childs为空已经是最后一层了
                        switch (item.getLevel()){
                            case "1":
                                if (item.getChildes() == null) {
                                    startIntent(item);
                                }
                                break;
                            case "2":
                                if (item.getChildes() == null) {
                                    startIntent(item);
                                }
                                break;
                            case "3":
                                startIntent(item);
                                break;
                        }
                    }
                }
            };
            treeListView.setOnItemClickListener(onItemClickListener);
            // Asks the adapter to redraw 500 ms after it is attached.
            treeListView.postDelayed(() -> {
                adapter.notifyDataSetChanged();
            }, 500);
            // The tree container and the flat list share the screen, so showing one hides the
            // other.
            container.setVisibility(View.VISIBLE);
            listviewLayout.setVisibility(View.GONE);
            noDatetips.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.GONE);
            listviewLayout.setVisibility(View.GONE);
            noDatetips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入章节练习，题目已刷完时先弹窗确认
     * @param item
     */

    private void startIntent(QuestionListModel item){
        // A total of "0" shows a toast and opens nothing. Otherwise the done and total strings are
        // compared: for example "12" and "12" asks for confirmation first, while "5" and "12"
        // opens the questions at once.
        if("0".equals(item.getTotalQuestion())){
            ToastUtils.setToast("该章节无习题");
            StudyApplication.examAllBrushing = false;
        }else{
            // The comparison is on strings, so the two counts must be formatted the same way to
            // count as finished.
            if(item.getDoneCount().equals(item.getTotalQuestion())) {
                DialogUtils.showTopsDialog(ExamListActivity.this,
                        "恭喜你",
                        "本章题目已刷完，距离成功又近了一步！",
                        "取消",
                        "再试一次",
                        (View.OnClickListener) view -> {
                            DialogUtils.dismissDialog();

                            // Setting the flag before the start call lets the question screen see
                            // that this chapter is being done again.
                            StudyApplication.examAllBrushing = true;
                            ExamQuestionActivity.startWithRecord(ExamListActivity.this,
                                    item.getId(),item.getPackId(),"0","",
                                    item.getRecordId());
                            // Pattern 0 and 1 give the two mode labels sent to analytics; any
                            // other value sends an empty string.
                            String mode = "";
                            if (patternNum==0){
                                mode = "答题模式";
                            }else if (patternNum==1){
                                mode = "背题模式";
                            }
                            UmengUtil.eventObjectChapterStart(this,
                                    item.getId() ,item.getName(),mode, questionCount);
                        }, (View.OnClickListener) view ->
                                DialogUtils.dismissDialog()).show();
            }else{
                // The flag is reset for a normal start so a value left over from an earlier
                // confirmed run is not carried over.
                StudyApplication.examAllBrushing = false;
                ExamQuestionActivity.startWithRecord(ExamListActivity.this,
                        item.getId(),item.getPackId(),"0","",
                        item.getRecordId());
            }
        }
    }


    @Override
    public void onGetExamKaoShiList(List<Exam> list) {
        // Fills the flat ListView for the yearly exam types; a null or empty list shows the
        // no-data tip.
        closeWaitDialog();
        if (list != null&&list.size()>0) {
            listView.setAdapter(new QuickAdapter<Exam>(ExamListActivity.this,R.layout.adapter_exam_item,list) {
                @Override
                protected void convert(BaseAdapterHelper helper, Exam item) {
                    helper.setText(R.id.name, item.getName());
                    // The attempt count must parse as an integer; for example "150" shows as "99+"
                    // and "42" is shown as it is.
                    if (Integer.parseInt(item.getNumberOfExam())>99){
                        helper.setText(R.id.yizuosize,  "99+");
                    }else{
                        helper.setText(R.id.yizuosize, item.getNumberOfExam());
                    }
                    // Counts above 9999 are formatted by NumberUtil with the divisor 10000 plus a
                    // suffix; for example 12345 takes that path, while 9999 is printed in full.
                    if (item.getTotalNumber()>9999){
                        helper.setText(R.id.yizuoren,NumberUtil.getNumberOneDecimal(item.getTotalNumber(),10000) + "万");
                    }else {
                        helper.setText(R.id.yizuoren, String.valueOf(item.getTotalNumber()));
                    }
                    // A score strictly between 0 and 1 is shown with two decimals, unless the
                    // formatted text contains "0.00", in which case the score views are hidden.
                    if (item.getLastScore()< 1 && item.getLastScore() > 0){
                        helper.setVisible(R.id.fen,  true);
                        helper.setVisible(R.id.fentext,  true);
                        if (NumberUtil.getNumberTwoDecimalo(item.getLastScore()).contains("0.00")){
                            helper.setVisible(R.id.fen,  false);
                            helper.setVisible(R.id.fentext,  false);
                        }else{
                            helper.setText(R.id.fen,
                                    NumberUtil.getNumberTwoDecimalo(item.getLastScore()));
                        }
                    }else if (item.getLastScore() >= 1){
                        helper.setVisible(R.id.fen,  true);
                        helper.setVisible(R.id.fentext,  true);
                        if (String.valueOf(item.getLastScore()).contains(".")) {
                            String numberTwoDecimalo = NumberUtil.getNumberTwoDecimalo(item.getLastScore());
                            if (numberTwoDecimalo.contains(".00")) {
                                helper.setText(R.id.fen, numberTwoDecimalo.replace(".00", ""));
                            }else{
                                helper.setText(R.id.fen, numberTwoDecimalo);
                            }
                        }else{
                            helper.setText(R.id.fen, String.valueOf(item.getLastScore()));
                        }
                    }else if (item.getLastScore() == 0 ){
                        helper.setVisible(R.id.fen,  false);
                        helper.setVisible(R.id.fentext,  false);
                    }

                    // Cache state "0" hides the scwjj view and its line.
                    if ("0".equals(item.getCacheState())){
                        helper.getView(R.id.scwjj).setVisibility(View.GONE);
                        helper.getView(R.id.lines).setVisibility(View.GONE);
                    }
                }
            });
            // Static exams ("0") open the detail screen. Dynamic exams open the web page unless
            // their catalog type is 11 or 12, which also go to the detail screen. The web path is
            // examTypeArr[examType].
            listView.setOnItemClickListener((parent, view, position, id) -> {
                Exam exam = list.get(position);
                if (exam.getDynamicOrStatic().equals("0")) {
                    ExamDetailActivity.start(ExamListActivity.this, exam.getExamId(), packId, examType, exam.getFilePath(),"");
                } else if (!TextUtils.equals(exam.getCatalogType(), "12")
                        &&!TextUtils.equals(exam.getCatalogType(), "11")) {
                    //其余动态考试以网页打开
                    gotoExamHtml(this,packId,examTypeArr[examType],exam.getExamId(),exam.getName());
                } else {
                    ExamDetailActivity.start(ExamListActivity.this, exam.getExamId(), packId, examType, exam.getFilePath(),"");
                }
            });
            // Shows the flat list and hides the tree container.
            container.setVisibility(View.GONE);
            listviewLayout.setVisibility(View.VISIBLE);
            noDatetips.setVisibility(View.GONE);
        }
        else {
            container.setVisibility(View.GONE);
            listviewLayout.setVisibility(View.GONE);
            noDatetips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetYearList(List<String> list) {
        // Takes the first year as the current one. With several years the picker is filled with
        // the first one checked and setBut is hidden; type 12 never shows the picker. With one
        // year the picker is hidden and timeList is left as it was.
        if (null!=list&&!list.isEmpty()){
            year=list.get(0);
            if (list.size()>1){
                setBut.setVisibility(View.GONE);
                selectTime.setVisibility(View.VISIBLE);
                if (examType==12) {
                    selectTime.setVisibility(View.GONE);
                }
                timeList.clear();
                for (int i = 0; i < list.size(); i++) {
                    TimeModel timeModel=new TimeModel();
                    timeModel.setTime(list.get(i));
                    if (i==0) {
                        timeModel.setChack(true);
                    }else{
                        timeModel.setChack(false);
                    }
                    timeList.add(timeModel);
                }
                setTime(list.get(0));
            }else{
                selectTime.setVisibility(View.GONE);
            }

            // Type 2 has no case here, because its tree does not depend on the year.
            switch (examType){
                case 1:
                    present.getEaxmList(year, packId,1);
                    break;
                case 3:
                    present.getEaxmList(year, packId,3);
                    break;
                case 4:
                    present.getEaxmList(year, packId,4);
                    break;
                case 11:
                    present.getEaxmList(year, packId,11);
                    break;
                case 12:
                    present.getEaxmList(year, packId, 12);
                    break;
            }

            // Sizes the picker as 53 dp per row for the years plus one, up to five rows, plus 25
            // dp. At density 3, two years give 3*53*3 + 3*25 = 552 px, and six years are capped at
            // 3*53*5 + 75 = 870 px.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) timeLayoutW.getLayoutParams();
            if(timeList.size()<4) {
                layoutParams.height = (int) (SystemUtil.getScreenDensitys() * 53.0 * (timeList.size() + 1)
                        + SystemUtil.getScreenDensitys() * 25.0);
            }else{
                layoutParams.height = (int) (SystemUtil.getScreenDensitys() * 53.0 * 5.0
                        + SystemUtil.getScreenDensitys() * 25.0);
            }
            timeLayoutW.setLayoutParams(layoutParams);
        } else {
            // With no years, the list is requested using whatever year is already set, which is
            // empty on the first load.
            present.getEaxmList(year, packId, examType);
        }
    }


    @Event(value = R.id.wozhidaole)
    private void wozhidaole(View view){
        if (wozhidaolebool) {
            wozhidaolebool=false;
            functionImg.setVisibility(View.GONE);
            setImg.setVisibility(View.VISIBLE);
        } else {
            yindaofunction.setVisibility(View.GONE);
            SPO_Utils.getInstance().setObject("FUNCTIONYINDAO","true");
        }
    }

    @Event({R.id.functionLayout, R.id.functionContent})
    private void functionLayout(View view){

    }

    @Event({R.id.closeLayout,R.id.closeLayout1})
    private void closeLayout(View view){
        // Clears the flag along with the view so backActivity does not try to close the panel
        // again.
        isShowFunctionLayout=false;
        functionLayout.setVisibility(View.GONE);
    }

    @Event({R.id.setLayout, R.id.setContent})
    private void setLayout(View view){

    }

    @Event({R.id.closeLayouts,R.id.closeLayout2})
    private void closeLayouts(View view){
        // The settings panel is open at this point, so the toggle closes it without saving the
        // edits.
        isShowPatterDialog();
    }

    @Event(R.id.saveModeLayout)
    private void saveModeLayout(View view){
        // Only this handler writes the three settings to storage; closing the panel any other way
        // leaves the stored values unchanged while the in-memory fields keep the edits.
        isShowSetLayout=false;
        setLayout.setVisibility(View.GONE);
        SPO_Utils.getInstance().setObject("QUESTIONCOUNT",questionCount);
        StudyApplication.patternNum = patternNum;
        SPO_Utils.getInstance().setObject("PRACTICEPATTERN", StudyApplication.patternNum);
        SPO_Utils.getInstance().setObject("NOANSWERSWITCH",noAnswerSwitch);
    }

    @Event(R.id.datimoshiLayout)
    private void datimoshiLayout(View view){
        // Selects pattern 0 in memory only; it is persisted by saveModeLayout.
        patternNum=0;
        topicType();
        UmengUtil.eventObjectKey(this,"mode","答题模式","chapter_setting_mode");
    }

    @Event(R.id.beitimoshiLayout)
    private void beitimoshiLayout(View view){
        patternNum=1;
        topicType();
        UmengUtil.eventObjectKey(this,"mode","背题模式","chapter_setting_mode");
    }

    private void topicType() {
        // Highlights the chosen mode card and dims the other one; any value other than 0 is styled
        // as pattern 1.
        if (patternNum==0){
            datimoshiLayout.setBackgroundResource(R.drawable.bg_ffeeed_8_line_f65948_shape);
            datimoshi.setTextColor(getResources().getColor(R.color.color_ED3521));
            datiContent.setTextColor(getResources().getColor(R.color.color_F65D4C));
            datijiao.setVisibility(View.VISIBLE);
            beitimoshiLayout.setBackgroundResource(R.drawable.bg_f4f4f4_8_shape);
            beitimoshi.setTextColor(getResources().getColor(R.color.color_333333));
            beitiContent.setTextColor(getResources().getColor(R.color.color_333333));
            beitijiao.setVisibility(View.GONE);
        }else{
            beitimoshiLayout.setBackgroundResource(R.drawable.bg_ffeeed_8_line_f65948_shape);
            beitimoshi.setTextColor(getResources().getColor(R.color.color_ED3521));
            beitiContent.setTextColor(getResources().getColor(R.color.color_F65D4C));
            beitijiao.setVisibility(View.VISIBLE);
            datimoshiLayout.setBackgroundResource(R.drawable.bg_f4f4f4_8_shape);
            datimoshi.setTextColor(getResources().getColor(R.color.color_333333));
            datiContent.setTextColor(getResources().getColor(R.color.color_333333));
            datijiao.setVisibility(View.GONE);
        }
    }

    @Event(R.id.no_answer_switch)
    private void no_answer_switch(View view){
        // The icon is set to the new state before the flag flips; analytics is sent only when the
        // switch is turned on.
        if (!noAnswerSwitch){
            UmengUtil.event(this,"chapter_setting_select");
            no_answer_switch.setBackgroundResource(R.mipmap.ic_switch_open);
        }else {
            no_answer_switch.setBackgroundResource(R.mipmap.ic_switch_close);
        }
        noAnswerSwitch = !noAnswerSwitch;
    }

    @Event(R.id.header_left_but)
    private void header_left_but(View view){
        backActivity();
    }


    @Event(R.id.function)
    private void function(View view){
        functionLayout.setVisibility(View.VISIBLE);
        isShowFunctionLayout=true;
    }

    @Event(R.id.lianxijilu)
    private void lianxijilu(View view){
        functionLayout.setVisibility(View.GONE);
        isShowFunctionLayout=false;
        UmengUtil.event(this,"chapter_history_entry");
        if (examType == 12){
            ContactRecordsActivity.startActivity(this,packId,examType,"",parentId);
        }else {
            ContactRecordsActivity.startActivity(this,packId,-1,"",parentId);
        }
    }


    @Event(R.id.cuotiben)
    private void cuotiben(View view){
        functionLayout.setVisibility(View.GONE);
        isShowFunctionLayout=false;
        UmengUtil.event(this,"chapter_error_entry");
        ExamErrorNewActivity.startActivity(this, packId,desc,packName);
    }

    @Event({R.id.yindaofunction, R.id.functionImg, R.id.setImg})
    private void yindaofunction(View view){

    }

    @Event(R.id.wodeshoucang)
    private void wodeshoucang(View view){
        functionLayout.setVisibility(View.GONE);
        isShowFunctionLayout=false;
        UmengUtil.event(this,"chapter_collect_entry");
        MyCollectionActivity.startActivity(this,packId);
    }

    @Event(R.id.wodepaiming)
    private void wodepaiming(View view){
        functionLayout.setVisibility(View.GONE);
        isShowFunctionLayout=false;
        UmengUtil.event(this,"chapter_rank_entry");
        MyRankingActivity.startActivity(this,packId);
    }

    @Override
    public void back() {
        backActivity();
    }

    private void backActivity() {
        // Each back press closes one overlay, in the order function panel, settings panel, tips
        // dialog, year picker. Only when none is open are the StudyApplication statics reset and
        // the activity finished.
        if (isShowFunctionLayout) {
            isShowFunctionLayout=false;
            functionLayout.setVisibility(View.GONE);
        }else if (isShowSetLayout){
            isShowPatterDialog();
        }else if (topsIsShow){
            topsIsShow=false;
            DialogUtils.dismissDialog();
        }else if (timeDialgLayoutIsShow){
            timeDialgLayoutIsShow=false;
            selectTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_path_down_blue, 0);
            timeDialgLayout.setVisibility(View.GONE);
        }else {
            // Resets the shared pattern so screens opened later start from pattern 0 again.
            StudyApplication.patternNum = 0;
            StudyApplication.isTwo = false;
            StudyApplication.isOne = false;
            finish();
        }
    }

    /**
     * Decodes the drawable resource, scales it to exactly newWidth by newHeight pixels and wraps
     * it. A bitmap with no density is given the display's density so its intrinsic size is
     * measured against the screen.
     */
    public BitmapDrawable getNewDrawable(int id,int newWidth,int newHeight){
        // 获得原始的图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(newbitmap);
        if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE){
            bitmapDrawable.setTargetDensity(getResources().getDisplayMetrics());
        }
        return bitmapDrawable;
    }

    @Event(R.id.setBut)
    private void setBut(View view){
        // Toggles the settings panel, which opens it because setBut sits outside the panel.
        UmengUtil.event(this,"chapter_setting");
        isShowPatterDialog();
    }

    @Event({R.id.closeTimeLayout,R.id.timeDialog})
    private void closeTimeLayout(View view){
        // Restores the down arrow that selectTime changed when it opened the picker.
        timeDialgLayoutIsShow=false;
        selectTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_path_down_blue, 0);
        timeDialgLayout.setVisibility(View.GONE);
    }

    @Event(R.id.selectTime)
    private void selectTime(View view){
        // Opens the picker over the shared timeList. A tap clears all checks, checks the tapped
        // year, updates year and the label through setTime, hides the picker and reloads the list
        // through getDate.
        timeDialgLayout.setVisibility(View.VISIBLE);
        timeDialgLayoutIsShow=true;
        selectTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_path_up_blue, 0);
        timeModelQuickAdapter=new QuickAdapter<TimeModel>(ExamListActivity.this,R.layout.item_timeselect,timeList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TimeModel item) {
                if (item.isChack()) {
                    ((TextView) helper.getView(R.id.timeItem)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.cells_editing_select, 0);
                }else{
                    ((TextView)helper.getView(R.id.timeItem)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                helper.setText(R.id.timeItem, item.getTime());
            }
        };
        timeListView.setAdapter(timeModelQuickAdapter);
        timeListView.setOnItemClickListener((parent, v, position, id) -> {
            for (TimeModel model:timeList){
                model.setChack(false);
            }
            timeList.get(position).setChack(true);
            setTime(timeList.get(position).getTime());
            timeModelQuickAdapter.notifyDataSetChanged();
            timeDialgLayout.setVisibility(View.GONE);
            timeDialgLayoutIsShow=false;
            getDate();
        });
    }

    /**
     * The new year is used by the next getEaxmList request, and the label shows it with a suffix.
     */
    public void setTime(String time){
        year=time;
        selectTime.setText(time+" 年");
        selectTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_path_down_blue, 0);
    }

    /**
     * 是否显示模式弹窗
     */
    private void isShowPatterDialog() {
        // Toggles the settings panel. When opening, the controls are synced from the fields: the
        // seek bar from questionCount (which must parse as an integer), the mode cards, the switch
        // icon and a 70 dp thumb.
        if (isShowSetLayout){
            isShowSetLayout=false;
            setLayout.setVisibility(View.GONE);
        }else{
            isShowSetLayout=true;
            setLayout.setVisibility(View.VISIBLE);
            if (questionCount!=null) {
                int num = Integer.valueOf(questionCount);
                seekBar.setProgress(num);
            }
            topicType();
            if(noAnswerSwitch) {
                no_answer_switch.setBackgroundResource(R.mipmap.ic_switch_open);
            } else {
                no_answer_switch.setBackgroundResource(R.mipmap.ic_switch_close);
            }
            BitmapDrawable bdrawable= getNewDrawable(R.mipmap.icon_zj_hd,(int) (SystemUtil.getScreenDensitys()*70.0),(int) (SystemUtil.getScreenDensitys()*70.0));
            seekBar.setThumb(bdrawable);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snaps the released position to the nearest multiple of 5 between 5 and 30
                    // and stores it as questionCount; for example 3 or 7 gives 5, 8 gives 10 and
                    // 28 gives 30. It is not persisted until saveModeLayout.
                    int progress = seekBar.getProgress();
                    if (progress >= 0 && progress <7.5){
                        seekBar.setProgress(5);
                        questionCount="5";
                    }
                    else if (progress>=7.5&&progress<12.5){
                        seekBar.setProgress(10);
                        questionCount="10";
                    }
                    else if (progress>=12.5&&progress<17.5){
                        seekBar.setProgress(15);
                        questionCount="15";
                    }
                    else if (progress>=17.5&&progress<22.5){
                        seekBar.setProgress(20);
                        questionCount="20";
                    }
                    else if (progress>=22.5&&progress<27.5){
                        seekBar.setProgress(25);
                        questionCount="25";
                    }
                    else if (progress>=27.5){
                        seekBar.setProgress(30);
                        questionCount="30";
                    }
                    UmengUtil.event(ExamListActivity.this,"chapter_setting_number");
                }
            });
        }
    }

    @Override
    public void butClick(QuestionListModel item) {
        startIntent(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super has written to it drops the saved view and fragment
        // state, so a recreated activity rebuilds from its intent extras and stored settings.
        outState.clear();
    }
}
