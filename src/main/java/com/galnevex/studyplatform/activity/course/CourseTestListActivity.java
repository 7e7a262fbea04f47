/*
 * Shows one of three kinds of list, chosen by the "type" intent extra. With "sys" or "core" it
 * loads paged course lists into dataList, shown through a QuickAdapter, and with any other value
 * it loads a test list. CourseTestListPresent answers through the ISysCourseListActivity
 * callbacks. The page and totalPage fields are shared by the initial load, pull-to-refresh,
 * load-more and onGetFailed: refresh resets page to 1, load-more advances it, and a failure steps
 * it back. Tapping a course remembers it so that a buy state returned with request code 0 can be
 * written onto that item.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.fragment.MainFragment;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.present.CourseTestListPresent;
import com.galnevex.studyplatform.syinterface.ISysCourseListActivity;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import io.cordova.hellocordova.MyCordovaActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_test_list)
public class CourseTestListActivity extends BaseActivity implements ISysCourseListActivity {

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.listview)
    private ListView listView;

    private CourseTestListPresent present;
    private String type;
    private CoreCourseModel currCourseModel;

    private int page = 1;
    private int totalPage = 1;
    private List<CoreCourseModel> dataList = new ArrayList<>();
    private QuickAdapter<CoreCourseModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        parseExtraData();

        present = new CourseTestListPresent(this, this);
        // The type extra must be set, as the static starters do; if it is missing, these equals
        // calls throw.
        if (type.equals("sys")) {
            titleView.setTitle("专业课");
            present.getSysCourseList(page);
        } else if (type.equals("core")) {
            titleView.setTitle("精品课");
            present.getCoreCourseList(page);
        } else {
            present.getTestList();
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 tells onSysCourseList/onCoreCourseList to clear dataList
                // before appending. Any other type reloads the whole test list.
                page = 1;
                if (type.equals("sys")) {
                    present.getSysCourseList(page);
                } else if (type.equals("core")) {
                    present.getCoreCourseList(page);
                } else {
                    present.getTestList();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the check. For example, with totalPage 3 and page 3,
                // page becomes 4, no request is sent, and page stays 4 until a refresh resets it.
                page++;
                if (page > totalPage) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (type.equals("sys")) {
                    present.getSysCourseList(page);
                } else if (type.equals("core")) {
                    present.getCoreCourseList(page);
                }
            }
        });

        adapter = new QuickAdapter<CoreCourseModel>(this, R.layout.adapter_list_item_core_course_list, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel item) {
                TextView payMoneyText = helper.getView(R.id.item_ori_price);
                // Strikes through the original-price field, so a scribing price shown there reads
                // as a crossed-out former price.
                payMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                helper.setText(R.id.item_name, item.getPackageName());
                helper.setText(R.id.item_number, item.getInitOrderCount() + "人学习");
                x.image().bind((ImageView) helper.getView(R.id.item_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                // The price labels follow this precedence: bought, then free when feeState is 0,
                // then paid. A paid item shows its struck-through scribing price unless
                // isNonPromotionPrice is true.
                if (item.isBuyState()) {
                    helper.setText(R.id.item_ori_price, "");
                    helper.setText(R.id.item_price, "已购买");
                } else {
                    if (item.getFeeState() == 0) {
                        helper.setText(R.id.item_ori_price, "");
                        helper.setText(R.id.item_price, "免费");
                    } else {
                        if (item.isNonPromotionPrice()) {
                            helper.setText(R.id.item_ori_price, "");
                        } else {
                            helper.setText(R.id.item_ori_price, item.getScribingPrice() + "币");
                        }
                        helper.setText(R.id.item_price, item.getPrice() + "币");
                    }
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            // Stored so onActivityResult can update this exact item's buy state after the course
            // screen returns.
            currCourseModel = dataList.get(position);
            MainFragment.gotoCourse(CourseTestListActivity.this, 0, currCourseModel);
        });
    }

    private void parseExtraData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Dismisses the certification dialog when StudyApplication.isAgreen is set on returning to
        // this screen.
        if (StudyApplication.isAgreen){
            DialogUtils.disCertificationDialog();
        }
    }

    @Override
    public void onSysCourseList(int totalpage, List<CoreCourseModel> models) {
        refreshLayout.finishRefresh();
        totalPage = totalpage;

        refreshLayout.finishRefresh();
        if (models.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            if (page == 1) {
                dataList.clear();
            }
            dataList.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCoreCourseList(int totalpage, List<CoreCourseModel> models) {
        refreshLayout.finishRefresh();
        totalPage = totalpage;

        refreshLayout.finishRefresh();
        if (models.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            if (page == 1) {
                dataList.clear();
            }
            dataList.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTestList(List<TestModel> models) {
        refreshLayout.finishRefresh();
        QuickAdapter<TestModel> adapter2 = new QuickAdapter<TestModel>(this, R.layout.adapter_list_item_test, models) {
            @Override
            protected void convert(BaseAdapterHelper helper, TestModel item) {

            }
        };
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            MyCordovaActivity.openTest(this, String.valueOf(models.get(position).getId()));
        });
    }

    @Override
    public void onGetFailed() {
        if (page > 1) {
            page--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data != null) {
                // A missing extra reads as 0, which leaves the item and the list unchanged.
                int buyState = data.getIntExtra("buyState", 0);
                if (buyState != 0){
                    if (currCourseModel != null){
                        currCourseModel.setBuyState(buyState);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each static starter sets only the type extra that onCreate branches on, except
     * startLiveListActivity, which also adds packId.
     */
    public static void startCoreCourseListActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CourseTestListActivity.class);
        intent.putExtra("type", "core");
        context.startActivity(intent);
    }

    public static void startSysCourseListActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CourseTestListActivity.class);
        intent.putExtra("type", "sys");
        context.startActivity(intent);
    }

    public static void startTestListActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CourseTestListActivity.class);
        intent.putExtra("type", "test");
        context.startActivity(intent);
    }

    /**
     * The packId extra is not read by parseExtraData, and the "live" type takes the test-list
     * branch in onCreate.
     */
    public static void startLiveListActivity(Context context, Integer packId) {
        Intent intent = new Intent();
        intent.setClass(context, CourseTestListActivity.class);
        intent.putExtra("type", "live");
        intent.putExtra("packId", packId);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means nothing saved by the superclass is restored if the activity is
        // recreated.
        outState.clear();
    }
}
