/*
 * Lists the user's wallet transactions in a pull-to-refresh list, with each row showing the
 * transaction id, the time, a signed coin amount and a description. MyMoneyLogPresent loads the
 * log on create and on each pull-down refresh. Its onGetWalletLog callback ends the refresh state
 * and swaps in a new adapter with the rows, or shows the empty layout when the list is null.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.enums.TradeTypeEnum;
import com.galnevex.studyplatform.modelx.WalletLogModel;
import com.galnevex.studyplatform.present.MyMoneyLogPresent;
import com.galnevex.studyplatform.syinterface.IMyMoneyLogActivity;
import com.galnevex.studyplatform.view.RefreshableView;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.DateUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_common_list)
public class MyMoneyLogActivity extends BaseActivity implements IMyMoneyLogActivity{

    @ViewInject(R.id.listview)
    private RefreshableView listView;

    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;

    private MyMoneyLogPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new MyMoneyLogPresent(this, this);
        present.getWalletLog();
        listView.getListView().setDividerHeight(1);
        listView.setOnRefreshListener(new RefreshableView.PullToHandleListener() {
            @Override
            public void onRefresh() {
                present.getWalletLog();
            }

            @Override
            public void onShowMore() {

            }
        }, "238", true, false);
        listView.refreshAll();
    }

    @Override
    public void onGetWalletLog(List<WalletLogModel> list) {
        // This runs before the null check, so the refresh state ends whether or not data arrived.
        listView.finishRefreshing();
        // Only null counts as empty; a non-null empty list hides the empty layout and sets an
        // adapter with no rows.
        if(list != null){
            emptyLayout.setVisibility(View.GONE);
            listView.setAdapter(new QuickAdapter<WalletLogModel>(this, R.layout.adapter_list_item_wallet_log, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, WalletLogModel item) {
                    helper.setText(R.id.trade_no, "交易流水：" + item.getTransactionId());
                    // createTimeExt is converted to a long and multiplied by 1000 before
                    // formatting, so 1500 becomes 1500000.
                    helper.setText(R.id.time, DateUtil.getNormalTimeStr(Long.valueOf(item.getCreateTimeExt()) * 1000L));
                    // Only CONSUME entries get a minus sign; every other trade type is shown with
                    // a plus.
                    if(item.getTradeType() == TradeTypeEnum.CONSUME.getValue()){
                        helper.setText(R.id.orange_money, "-" + item.getAccount() + "币");
                    }else{
                        helper.setText(R.id.orange_money, "+" + item.getAccount() + "币");
                    }
                    helper.setText(R.id.status, item.getTransactionDesc());
                }
            });
        }
        else{
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
