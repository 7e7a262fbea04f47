/*
 * Shows the signed-in user's credits for one major or course package, keyed by the "parentId"
 * extra or, when that is empty, by "packId". On each resume it creates a presenter and asks for
 * the common questions and the credit summary. The getCreditInit callback fills the list header
 * with the score, band, progress views and scale, or shows the not-opened prompt, and then
 * requests the first history page. getHistoryList merges pages into mList for MyAdapter, whose row
 * 0 is a title row. Pull-to-refresh reloads page 1 and load-more asks for the next page. The
 * static gotoCourse helpers open a course screen chosen by its buy state.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewForHelpCenterActivitys;
import com.galnevex.studyplatform.activity.course.interfaces.CourseCreditView;
import com.galnevex.studyplatform.activity.course.mode.CourseCreditData;
import com.galnevex.studyplatform.activity.course.mode.CourseCreditHistoryItem;
import com.galnevex.studyplatform.activity.course.present.CourseCreditPresent;
import com.galnevex.studyplatform.activity.course.view.CourseCircleProgress;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.modelx.CommonQAModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.TimeUtil;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * desc   : 我的学分 - 学分统计及历史记录
 */
@ContentView(R.layout.activity_coursedreditlayout)
public class CourseCreditActivity extends BaseActivity implements CourseCreditView {

    /**
     * Its refresh and load-more listeners are attached in onResume; getHistoryList and onGetFailed
     * end its indicators.
     */
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shown opposite to noData: it is hidden when the user is logged out or the package is not
     * opened.
     */
    @ViewInject(R.id.scoreLayout)
    private RelativeLayout scoreLayout;
    @ViewInject(R.id.text1)
    private TextView text1;
    @ViewInject(R.id.text2)
    private TextView text2;
    @ViewInject(R.id.go)
    private TextView go;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.noData)
    private LinearLayout noData;

    /**
     * Stays null until the first history result arrives; getHistoryList checks for null to decide
     * between building it in upList and calling notifyDataSetChanged.
     */
    MyAdapter creditHistoryItemQuickAdapter;
    /**
     * Backing list for MyAdapter. After page 1 loads, index 0 holds a copy of the first record
     * that stands in for the title row, so real records start at index 1.
     */
    List<CourseCreditHistoryItem> mList = new ArrayList<>();
    /**
     * A title pinned above the list, made visible only after the list header has scrolled out of
     * view.
     */
    @ViewInject(R.id.historytext)
    private TextView historytext;

    /**
     * The ring and the bar below both show the same percentage, zhanbi.
     */
    private CourseCircleProgress courseCircleProgress;
    private ProgressBar progressBar;

    private TextView myFen;
    private TextView myFenState;
    private TextView upScoreTime;
    /**
     * Added to the ListView as a header, so ListView positions are one higher than adapter
     * positions.
     */
    View headerView;

    private TextView youxiu, jige, qicheng;
    private TextView one, two, three, four, five, six, ones, twos, threes, fours;

    /**
     * Filled by onGetCommonQA and read only by changJianWenTi, which uses just the first entry.
     */
    List<CommonQAModel> commonQAModels;
    /**
     * Set by getCreditInit; while it is null the share button and the go button do nothing.
     */
    CourseCreditData courseCreditData;
    CourseCreditPresent present;

    /**
     * 1-based history page number: reset to 1 on resume and on pull-to-refresh, raised by
     * load-more. getHistoryList replaces the list when it is 1 or less and appends otherwise.
     */
    private int currPage = 1;
    String parentId;//是否有专业分类，有   是专业ID      | 无     就是packId

    /**
     * Used only when parentId is empty, here and in every other request.
     */
    String packId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the xUtils injection for the @ViewInject fields and the @Event handlers; views must
        // not be touched before it.
        x.view().inject(this);

        // Inflated once per activity; all score widgets live in it and are looked up from it, not
        // from the activity layout.
        headerView = View.inflate(this.getApplicationContext(), R.layout.myscoreprolayout, null);//头布局
        listView.addHeaderView(headerView);

        myFen = headerView.findViewById(R.id.myFen);
        myFenState = headerView.findViewById(R.id.myFenState);
        upScoreTime = headerView.findViewById(R.id.upScoreTime);

        qicheng = headerView.findViewById(R.id.qicheng);
        jige = headerView.findViewById(R.id.jige);
        youxiu = headerView.findViewById(R.id.youxiu);
        one = headerView.findViewById(R.id.one);
        two = headerView.findViewById(R.id.two);
        three = headerView.findViewById(R.id.three);
        four = headerView.findViewById(R.id.four);
        five = headerView.findViewById(R.id.five);
        six = headerView.findViewById(R.id.six);
        ones = headerView.findViewById(R.id.ones);
        twos = headerView.findViewById(R.id.twos);
        threes = headerView.findViewById(R.id.threes);
        fours = headerView.findViewById(R.id.fours);

        // The field is declared further down but must be assigned here, before its click listener
        // is set.
        shareCredit = headerView.findViewById(R.id.shareCredit);//分享学分
        courseCircleProgress = headerView.findViewById(R.id.credit_progress);//环形进度条
        progressBar = headerView.findViewById(R.id.progressBar);


        // The zhanbi passed is the value left by getCreditInit, after a share between 0 and 1 has
        // been raised to 1.
        shareCredit.setOnClickListener((v) -> {
            if (null != courseCreditData)
                CourseCreditShareActivity.startActivity(this, parentId, packId, courseCreditData.getLastUpdateTime(), zhanbi, this.courseCreditData.getScore());
        });


    }

    private LinearLayout shareCredit;//分享学分

    @Event(R.id.header_left_button)
    private void header_left_button(View view) {
        finish();
    }

    @Event(R.id.go)
    private void go(View view) {
        // A logged-out user goes to login, and the course lookup is skipped.
        if (!User.isLogin(this)) {
            LoginActivity.start(this);
            return;
        }
        if (null != courseCreditData) {
            // Acts only when the buy state is "0"; with "1" the button does nothing. parentId
            // takes precedence over packId, as in onResume.
            if (courseCreditData.getBuyState().equals("0")) {//未开通
                if (!TextUtils.isEmpty(parentId))
                    gotoCourse(this, parentId);
                else if (!TextUtils.isEmpty(packId))
                    gotoCourse(this, packId);
            }
        }

    }

    /**
     * Static, so it needs no instance of this screen: it fetches course details for the package id
     * and passes them to the overload below.
     */
    public static void gotoCourse(Context context, String packageId) {
        //按packId请求课程详情，再根据购买状态跳转
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitDialog("加载中...");
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("packId", packageId);

        // Asynchronous; navigation happens only in onSuccess, after the response is parsed.
        ServerNetUtil.request(context, "app/common/course_details", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String resultData) {
                super.onSuccess(resultData);
                // Routing then depends only on the int buy state of the parsed model.
                CoreCourseModel courseItem = JsonUtil.getObjFromJsonStr(resultData, CoreCourseModel.class);
                gotoCourse(context, courseItem);

            }
        });
    }

    public static void gotoCourse(Context context, CoreCourseModel courseItem) {
        // For example, buy state 1 on a parent package opens the sold page; a state not listed,
        // such as 3, opens nothing.
        switch (courseItem.getBuyState()) {
            case 0://进入课程详情
                // A parentId of null is passed for a course that has not been bought.
                CourseDetailActivity.startActivity(context, null, courseItem.getPackageId(), courseItem.isParent(), "直播页", courseItem.getPackageName(), courseItem.getPackageId(), "");
                break;
            case 1://专业进入已售页，课程进入课程详情
                if (courseItem.isParent()) {
                    SysCourseSaledActivity.startActivity(context, courseItem.getPackageId(), courseItem.getPackageName());
                } else {
                    CourseDetailActivity.startActivity(context, courseItem.getParentId(), courseItem.getPackageId(), courseItem.isParent(), "直播页", courseItem.getPackageName(), courseItem.getPackageId(), "");
                }
                break;
            // States 2 and 4 both open the help centre and differ only in the int argument passed.
            case 2://进入帮助中心
                HelpStudyCenterActivity.startActivity(context, 1);
                break;
            case 4://进入帮助中心
                HelpStudyCenterActivity.startActivity(context, 2);
                break;
        }
    }

    /**
     * 前往我的学分介绍页面
     *
     * @param view
     */
    @Event(R.id.xueFenGC)
    private void xueFenGC(View view) {
        // Opens CourseCreditIntroduceActivity through the base class helper.
        go(CourseCreditIntroduceActivity.class);


    }

    /**
     * 跳转到常见问题
     * @param view
     */
    @Event(R.id.changJianWenTi)
    private void changJianWenTi(View view){
        // Does nothing until onGetCommonQA has delivered a non-empty list; only the description of
        // the first entry is shown.
        if (commonQAModels!=null&&commonQAModels.size()>0){
            WebViewForHelpCenterActivitys.startWebWithData( this,commonQAModels.get(0).getDescribes(),  "常见问题");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads from page 1 and replaces the
        // presenter and both refresh listeners.
        if (User.isLogin(this)) {
            scoreLayout.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);

            // The ids are read here, not in onCreate; either may be null. When both are empty,
            // only the common questions are requested.
            parentId = getIntent().getStringExtra("parentId");
            packId = getIntent().getStringExtra("packId");
            present = new CourseCreditPresent(this, this);
            // Closed in getHistoryList, which is reached after the getCreditInit callback asks for
            // the first page.
            showWaitDialog("加载中...");

            currPage = 1;
            present.getCommonQA();//常见问题
            // The callback of this request chains the first history request.
            if (!TextUtils.isEmpty(parentId))
                present.getCreditInit(parentId);
            else if (!TextUtils.isEmpty(packId))
                present.getCreditInit(packId);

            // Resetting to page 1 makes getHistoryList clear and rebuild mList.
            refreshLayout.setOnRefreshListener((detailLayout) -> {
                currPage = 1;//下拉刷新从第一页开始刷新
                if (!TextUtils.isEmpty(parentId))
                    present.getHistoryList(parentId, currPage);
                else if (!TextUtils.isEmpty(packId))
                    present.getHistoryList(packId, currPage);

            });
            refreshLayout.setOnLoadMoreListener((detailLayout) -> {
                // Raised before the request, so getHistoryList sees currPage above 1 and appends.
                currPage++;
                if (!TextUtils.isEmpty(parentId))
                    present.getHistoryList(parentId, currPage);
                else if (!TextUtils.isEmpty(packId))
                    present.getHistoryList(packId, currPage);
            });
        } else {
            // Logged out: no request is made and only the empty view is shown.
            scoreLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }


    }

    private void upList(List<CourseCreditHistoryItem> list) {
        // The adapter and scroll listener are set up on the first result, even an empty one, so
        // the header is always shown.
        if (null != mList) {
            // The adapter reads the mList field directly.
            creditHistoryItemQuickAdapter = new MyAdapter();
            listView.setAdapter(creditHistoryItemQuickAdapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    switch (i) {
                        //SCROLL_STATE_FLING   手指快速滑动后离开
                        //SCROLL_STATE_TOUCH_SCROLL 手指触摸滚动
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            //获取滚动到顶部的条目
                            listView.getFirstVisiblePosition();
                            break;

                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    Log.e("qcl", "firstVisibleItem   " + firstVisibleItem);

                    // firstVisibleItem counts the list header as 0, so the pinned title appears
                    // once the header has scrolled off and hides again at the top.
                    if (firstVisibleItem > 0) {
                        historytext.setVisibility(View.VISIBLE);
                    } else {
                        historytext.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }
    }

    /***
     * 学分进度条环形条上的百分比
     */
    float zhanbi;


    /**
     * Two row types: position 0 is the title row, every other position binds the record at the
     * same index of mList.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // Two types make the ListView recycle title rows and record rows separately, so
            // getView never receives a view of the other layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return 0;

            return 1;
        }

        @Override
        public int getCount() {
            // The count includes the placeholder: 3 records on page 1 give 4 rows.
            return mList.size();
        }

        @Override
        public String getItem(int position) {
            // getView reads mList directly, so the item and the id returned here are constants.
            return "";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder holder;
            if (getItemViewType(position) == 0) {

                if (null == convertView) {
                    view = View.inflate(getBaseContext(), R.layout.view_item_app_type, null);
                    holder = new ViewHolder();
                    holder.titile = view.findViewById(R.id.historytext);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                // The title text is set on every bind, recycled view or not.
                holder.titile.setText("历史记录");
            } else {

                if (null == convertView) {
                    view = View.inflate(getBaseContext(), R.layout.item_coursecredithistory, null);
                    holder = new ViewHolder();
                    holder.histortyContent = view.findViewById(R.id.histortyContent);
                    holder.historyTime = view.findViewById(R.id.historyTime);
                    holder.addScore = view.findViewById(R.id.addScore);

                    holder.score = view.findViewById(R.id.score);
                    holder.add = view.findViewById(R.id.add);
                    holder.itemLines=view.findViewById(R.id.itemLines);

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                // Position 0 never reaches this branch, so the placeholder copy is never bound as
                // a record.
                CourseCreditHistoryItem item = mList.get(position);

                holder.histortyContent.setText(item.getTipStateStr());
                // updateTime is treated as seconds and scaled to milliseconds before formatting.
                holder.historyTime.setText(TimeUtil.getDateYMDHMSs(Long.valueOf(item.getUpdateTime()) * 1000));
                // Decimal scores go through NumberUtil and trailing zeros are stripped: a
                // formatted "12.00" or "12.0" shows "12", while "12.05" matches ".0" but its
                // fraction is "05" and not "0", so it stays "12.05".
                if (item.getScore().contains(".")) {
                    holder.score.setVisibility(View.VISIBLE);
                    if (NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getScore())).contains(".00")) {//带小数点的
                        holder.score.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getScore())).replace(".00", "") + "分");
                    } else if (NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getScore())).contains(".0")) {
                        String str[] = NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getScore())).replace(".", "#").split("#");
                        if (null != str && str.length > 0) {
                            if (str[1].equals("0")) {
                                holder.score.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getScore())).replace(".0", "") + "分");
                            } else {
                                holder.score.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getScore())) + "分");
                            }
                        }
                    } else {
                        holder.score.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getScore())) + "分");
                    }
                } else {
                    // A score with no dot is shown as received, followed by "分".
                    holder.score.setText(item.getScore() + "分");
                }


                // An increase of exactly "0" or "0.0" hides both the plus sign and the value;
                // anything else shows them.
                if (!item.getIncreaseScore().equals("0") && !item.getIncreaseScore().equals("0.0")) {
                    // Same zero-stripping as the score above, but no "分" is appended.
                    if (item.getIncreaseScore().contains(".")) {
                        holder.addScore.setVisibility(View.VISIBLE);
                        holder.add.setVisibility(View.VISIBLE);
                        if (NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getIncreaseScore())).contains(".00")) {//带小数点的
                            holder.addScore.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getIncreaseScore())).replace(".00", ""));
                        } else if (NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getIncreaseScore())).contains(".0")) {
                            String str[] = NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getIncreaseScore())).replace(".", "#").split("#");
                            if (null != str && str.length > 0) {
                                if (str[1].equals("0")) {
                                    holder.addScore.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getIncreaseScore())).replace(".0", ""));
                                } else {
                                    holder.addScore.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getIncreaseScore())));
                                }
                            }
                        } else {
                            holder.addScore.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(item.getIncreaseScore())));
                        }

                    } else {
                        holder.addScore.setVisibility(View.VISIBLE);
                        holder.add.setVisibility(View.VISIBLE);
                        // A whole-number increase is shown as received.
                        holder.addScore.setText(item.getIncreaseScore());
                    }
                }else{
                    holder.addScore.setVisibility(View.GONE);
                    holder.add.setVisibility(View.GONE);
                }

                //最后一个条目不显示下划线
                if (position==mList.size()-1){
                    holder.itemLines.setVisibility(View.GONE);
                }else{
                    holder.itemLines.setVisibility(View.VISIBLE);
                }

            }
            return view;
        }
    }

    /**
     * Kept in each row's tag: title rows fill only titile, record rows fill the other fields.
     */
    class ViewHolder {
        TextView titile;

        TextView score;
        TextView add;
        TextView addScore;
        TextView historyTime;
        TextView histortyContent;
        View itemLines;//画线
    }


    /**
     * 跳转到学分界面
     *
     * @param context
     */
    public static void startActivity(Context context, String parentId, String packId) {
        // onResume reads these extras, and parentId wins when both are set.
        Intent intent = new Intent();
        intent.setClass(context, CourseCreditActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("packId", packId);
        context.startActivity(intent);
    }

    @Override
    public void onGetCommonQA(List<CommonQAModel> models) {
        // Only stored; changJianWenTi reads it when tapped.
        this.commonQAModels = models;

    }

    /**
     * 首次进入的视图   -- --  需要判断改课程是否已经开通
     *
     * @param data
     */
    @Override
    public void getCreditInit(CourseCreditData data) {

        // With null data the header is left unchanged, but the history request below still runs.
        if (null != data) {
            courseCreditData = data;
            // Only "1" counts as opened; any other buy state shows the not-opened prompt.
            if (null != data && data.getBuyState().equals("1")) {

                if (!TextUtils.isEmpty(data.getBuyState())) {
                    if (data.getBuyState().equals("1")) {//已开通
                        // Same zero-stripping as in MyAdapter, without the "分" suffix.
                        if (data.getScore().contains(".")) {//带小数点的
                            if (NumberUtil.getNumberTwoDecimalone(Double.valueOf(data.getScore())).contains(".00")) {
                                myFen.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(data.getScore())).replace(".00", ""));
                            } else if (NumberUtil.getNumberTwoDecimalone(Double.valueOf(data.getScore())).contains(".0")) {
                                String str[] = NumberUtil.getNumberTwoDecimalone(Double.valueOf(data.getScore())).replace(".", "#").split("#");
                                Log.i("lrf", "str[0]  " + str[0]);
                                Log.i("lrf", "str[1]  " + str[1]);

                                if (null != str && str.length > 0) {
                                    if (str[1].equals("0")) {
                                        myFen.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(data.getScore())).replace(".0", ""));
                                    } else {
                                        myFen.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(data.getScore())));
                                    }
                                }
                            } else {
                                myFen.setText(NumberUtil.getNumberTwoDecimalone(Double.valueOf(data.getScore())));
                            }
                        } else {
                            myFen.setText(data.getScore());
                        }
                    }
                }
                // lastUpdateTime is treated as seconds and scaled to milliseconds, like the
                // history times.
                upScoreTime.setText("最近更新：" + TimeUtil.getDateYMDHMSss(Long.valueOf(data.getLastUpdateTime()) * 1000));


                // The share is score/total as a percentage rounded to one decimal, for example 45
                // of 120 gives "37.5". The string is parsed back, so it is formatted with a dot
                // decimal; grouping separators would still make Float.valueOf fail.
                zhanbi = Float.valueOf(calculationPrecent(Float.valueOf(data.getScore()), Float.valueOf(data.getTotalScore())));
                // Bands are cumulative: 75 gives "及格" and colours jige and qicheng; a share of
                // exactly 0 sets no band text and no colour.
                if (zhanbi >= 80) {
                    myFenState.setText("优秀");
                    youxiu.setTextColor(getResources().getColor(R.color.color_FF8469));
                    jige.setTextColor(getResources().getColor(R.color.color_FF8469));
                    qicheng.setTextColor(getResources().getColor(R.color.color_FF8469));
                } else if (zhanbi >= 60) {
                    myFenState.setText("及格");
                    jige.setTextColor(getResources().getColor(R.color.color_FF8469));
                    qicheng.setTextColor(getResources().getColor(R.color.color_FF8469));
                } else if (zhanbi > 0) {
                    myFenState.setText("启程");
                    qicheng.setTextColor(getResources().getColor(R.color.color_FF8469));
                }

                Log.i("lrf", "zhanbi   " + zhanbi);
                /***
                 * 由于数值过低，接近与0的数值在环形进度条会不显示，所以将0到1之间
                 * 的数据改为1%
                 */
                if (zhanbi > 0 && zhanbi < 1) {
                    zhanbi = 1;
                }
                // The bar takes the value cut to an int, so 37.5 shows as 37.
                courseCircleProgress.setValue(zhanbi);
                progressBar.setProgress((int) (zhanbi));


                //分数刻度
                int jiangeStack = Integer.parseInt(data.getTotalScore()) / 5;
                one.setText("0");
                two.setText(String.valueOf(jiangeStack));
                three.setText(String.valueOf(jiangeStack * 2));
                four.setText(String.valueOf(jiangeStack * 3));
                five.setText(String.valueOf(jiangeStack * 4));
                six.setText(data.getTotalScore());


                /**
                 * 正向颜色递进，分为前四段目前当前分数为哪一段来进行颜色渐变铺色
                 */
                if (Float.valueOf(data.getScore()) >= jiangeStack * 4) {
                    ones.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                    twos.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                    threes.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                    fours.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));

                } else if (Float.valueOf(data.getScore()) >= jiangeStack * 3) {
                    ones.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                    twos.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                    threes.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                } else if (Float.valueOf(data.getScore()) >= jiangeStack * 2) {
                    ones.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                    twos.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));

                } else if (Float.valueOf(data.getScore()) > jiangeStack * 1) {
                    ones.setBackgroundColor(getResources().getColor(R.color.color_33FFFFFF));
                }

            } else {//未购买
                // Not opened: the score area is swapped for the empty view, which reuses its texts
                // and the go button as an open prompt.
                scoreLayout.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);

                //未开通时提示去开通
                text1.setText("您没有开通这个专业");
                text2.setText("没有获取相应的学分");
                go.setText("去开通");

            }
        }
        //请求历史记录
        if (!TextUtils.isEmpty(parentId))
            present.getHistoryList(parentId, currPage);
        else if (!TextUtils.isEmpty(packId))
            present.getHistoryList(packId, currPage);

    }

    /**
     * 历史记录数据回调
     *
     * @param list
     */
    @Override
    public void getHistoryList(List<CourseCreditHistoryItem> list) {
        // Closes the dialog opened in onResume and ends any pull-to-refresh, whatever the page.
        closeWaitDialog();
        refreshLayout.finishRefresh();// 结束刷新
        // On page 1 the list is rebuilt with a copy of the first record as the title placeholder.
        // An empty first page leaves mList empty, so not even the title row shows.
        if (currPage <= 1) {
            mList.clear();
            //第0行显示历史记录标题，先放一条占位
            if (!list.isEmpty()) {
                mList.add(list.get(0));
            }
        }

        // An empty page stops further load-more; a non-empty page is appended after the
        // placeholder.
        if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            mList.addAll(list);
        }
        // The first result builds the adapter; later results only refresh it.
        if (null == creditHistoryItemQuickAdapter) {//还没有创建适配器
            upList(mList);
        } else {
            creditHistoryItemQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取失败    --   调用停止刷新的方法
     */
    @Override
    public void onGetFailed() {
        // Both indicators are stopped because this callback does not say which request failed.
        refreshLayout.finishLoadMore();//上拉加载失败
        refreshLayout.finishRefresh();//下拉刷新失败
    }

    /**
     * 计算百分比
     */
    private String calculationPrecent(float potionInt, float totalInt) {
        // A zero total returns "0", so zhanbi is 0 and no band is chosen, instead of parsing a
        // division by zero.
        if (totalInt == 0) {
            return "0";
        }
        // Locale.US gives a dot decimal that Float.valueOf can parse; at most one fraction digit
        // is kept, so 2 of 3 gives "66.7".
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        // 设置精确到小数点后1位
        numberFormat.setMaximumFractionDigits(1);
        float percent = potionInt / totalInt;
        return numberFormat.format(percent * 100);
    }
}
