/*
 * Lists the user's orders one page at a time. OrderListPresent fetches a page and calls back
 * onGetOrderList, which appends the orders to the shared list, records the total the server sends
 * and advances nextPage; the QuickAdapter draws each order from that same list. Both pull-up
 * show-more and each onResume request nextPage, and a tap on an order opens the course for its
 * package.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.fragment.MainFragment;
import com.galnevex.studyplatform.modelx.OrderModel;
import com.galnevex.studyplatform.present.OrderListPresent;
import com.galnevex.studyplatform.syinterface.IOrderListActivity;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.RefreshableView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_list)
public class OrderListActivity extends BaseActivity implements IOrderListActivity {
    @ViewInject(R.id.listview)
    private RefreshableView listView;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;

    private OrderListPresent present;
    private List<OrderModel> orderModelList = new ArrayList<>();
    private QuickAdapter<OrderModel> adapter;
    /**
     * Page to request next; it only moves forward, so every request appends to the list rather
     * than replacing it.
     */
    private int nextPage = 1;
    /**
     * Starts at 1 so the first show-more can fetch page 1 before any response has set the real
     * value.
     */
    private int total = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new OrderListPresent(this, this);

        adapter = new QuickAdapter<OrderModel>(this, R.layout.adapter_list_item_order, orderModelList) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderModel item) {
                x.image().bind((ImageView) helper.getView(R.id.order_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                helper.setText(R.id.order_no, "订单编号: " + item.getOrderNo());
                helper.setText(R.id.order_name, item.getPackageName());
                helper.setText(R.id.order_price, "订单总价：" + item.getOrderFee() + "币");
                helper.setText(R.id.real_price, item.getRealFee() + "币");
                // Creation time is held in seconds and converted to milliseconds, e.g. 1600000000
                // becomes 1600000000000.
                helper.setText(R.id.order_time, "创建时间:" + DateUtil.getNormalTimeStr(item.getCreateTimeExt() * 1000L));
            }
        };
        listView.setAdapter(adapter);
        listView.getListView().setDivider(null);

        listView.setOnRefreshListener(new RefreshableView.PullToHandleListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onShowMore() {
                // total is compared with a page number here: with total 3, pages 1 to 3 are
                // fetched and at nextPage 4 the footer just closes.
                if (nextPage <= total) {
                    present.getOrderList(nextPage);
                } else {
                    listView.finishShowMore();
                }
            }
        }, "110", false, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When the click check rejects the tap, nothing opens.
                if (!XClickUtil.isValidClick()) {
                    return;
                }
                // position indexes orderModelList directly, the same list the adapter draws from.
                OrderModel model = orderModelList.get(position);
                MainFragment.gotoCourse(OrderListActivity.this, model.getPackId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because nextPage has advanced after earlier loads, coming back to the screen fetches the
        // following page and appends it instead of reloading page 1.
        present.getOrderList(nextPage);
    }

    @Override
    public void onGetOrderList(List<OrderModel> arrModels, String totalCount) {
        // Integer.valueOf throws NumberFormatException on a null or non-numeric count.
        total = Integer.valueOf(totalCount);
        // A null or empty page leaves nextPage unchanged, so the same page is asked for again next
        // time.
        if (arrModels != null && arrModels.size() > 0) {
            orderModelList.addAll(arrModels);
            adapter.notifyDataSetChanged();
            nextPage += 1;
        }
        // The empty view depends on the whole accumulated list, not only on this response.
        if (orderModelList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Called on every response so the loading footer closes even when nothing new arrived.
        listView.finishShowMore();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved state, so a recreated screen starts again from
        // page 1 with an empty list.
        outState.clear();
    }
}
