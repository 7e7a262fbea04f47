/*
 * Shows the user's wallet spending log as a pull-to-refresh list. onCreate injects the views,
 * builds a MyMoneyLogPresent with this activity as its callback, asks for the log, and wires
 * pull-to-refresh to ask again. Each result arrives in onGetWalletLog. That method stops the
 * refresh indicator and then either installs a new adapter over the returned rows or shows the
 * empty layout when the list is null.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.WalletLogModel;
import com.galnevex.studyplatform.present.MyMoneyLogPresent;
import com.galnevex.studyplatform.syinterface.IMyMoneyLogActivity;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.RefreshableView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_common_list)
public class WalletConsumeLogActivity extends BaseActivity implements IMyMoneyLogActivity{

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.listview)
    private RefreshableView listView;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;

    private MyMoneyLogPresent present;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The activity is passed in both argument positions; it implements IMyMoneyLogActivity,
        // which is how onGetWalletLog is reached.
        present = new MyMoneyLogPresent(this,this);
        present.getWalletLog();
        titleView.setTitle("消费记录");
        listView.getListView().setDividerHeight(0);
        // Only pull-to-refresh reloads data; onShowMore is empty, so there is no paging and every
        // load replaces the whole list.
        listView.setOnRefreshListener(new RefreshableView.PullToHandleListener() {
            @Override
            public void onRefresh() {
                present.getWalletLog();
            }

            @Override
            public void onShowMore() {

            }
        }, "238",true,false);
        listView.refreshAll();
    }


    @Override
    public void onGetWalletLog(List<WalletLogModel> list) {
        // Refreshing is finished before the null check, so the indicator stops whether or not data
        // came back.
        listView.finishRefreshing();
        // Only null counts as empty: an empty non-null list hides the empty layout and shows a
        // list with no rows.
        if(list != null){
            emptyLayout.setVisibility(View.GONE);
            // A new adapter is built on each callback, so earlier rows are replaced rather than
            // appended to.
            listView.setAdapter(new QuickAdapter<WalletLogModel>(this, R.layout.adapter_list_item_wallet_consume_log, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, WalletLogModel item) {
                    helper.setText(R.id.trade_no,"订单编号："+item.getTransactionId());
                    helper.setText(R.id.orange_money,item.getAccount() + "币");
                    // createTimeExt holds seconds as text, so it is multiplied by 1000 for Date's
                    // milliseconds, e.g. "1500" becomes 1500000 ms; non-numeric or null text makes
                    // Long.valueOf throw NumberFormatException.
                    helper.setText(R.id.time, CommonTools.formatDate2(new Date(Long.valueOf(item.getCreateTimeExt())*1000)));
                    helper.setText(R.id.course_name, item.getTransactionDesc());
                    // Both branches set visibility, so a row view reused from an earlier item
                    // never keeps that item's image state.
                    if(StringUtil.isEmpty(item.getDiagramUrl())) {
                        helper.setVisible(R.id.course_img,false);
                    }else{
                        helper.setVisible(R.id.course_img,true);
                        x.image().bind((ImageView) helper.getView(R.id.course_img), item.getDiagramUrl(), ImageUtil.getDefaultImageOptions());
                    }
                }
            });
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super has written the bundle means no view or fragment state is restored
        // on recreation; onCreate simply reloads.
        outState.clear();
    }
}
