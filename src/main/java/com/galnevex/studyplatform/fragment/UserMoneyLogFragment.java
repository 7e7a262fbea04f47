/*
 * Shows the signed-in user's wallet transaction log as a list. `loadData` fetches the whole log
 * from "app/user/wallet_log" on page 1 and hands the parsed models to the inherited `addData`,
 * which fills `dataList`. The `QuickAdapter` from `getAdapter` then draws each entry from that
 * shared `dataList`. Every later page request goes straight to `addData(null)` with no network
 * call.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.enums.TradeTypeEnum;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.WalletLogModel;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class UserMoneyLogFragment extends AbstractListFragment<WalletLogModel> {

    private QAnswerModel currRAnswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        // `inject` inflates the annotated layout and binds the view fields, and the returned root
        // becomes the fragment's view.
        return x.view().inject(this, inflater, parent);
    }

    @Override
    QuickAdapter getAdapter() {
        // The adapter reads the inherited `dataList` directly, so rows appear once `addData` has
        // filled that list and the adapter is notified.
        return new QuickAdapter<WalletLogModel>(getContext(), R.layout.adapter_list_item_wallet_consume_log, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final WalletLogModel item) {
                helper.setText(R.id.trade_no, "交易流水：" + item.getTransactionId());
                // The creation time is treated as seconds and scaled to milliseconds, e.g. 1500
                // becomes 1500000, before `DateUtil` formats it.
                helper.setText(R.id.time, DateUtil.getNormalTimeStr(Long.valueOf(item.getCreateTimeExt()) * 1000));
                // Only the `CONSUME` trade type gets a minus sign; every other trade type is shown
                // with a plus, e.g. an amount of 20 renders as "+20币".
                if (item.getTradeType() == TradeTypeEnum.CONSUME.getValue()) {
                    helper.setText(R.id.orange_money, "-" + item.getAccount() + "币");
                } else {
                    helper.setText(R.id.orange_money, "+" + item.getAccount() + "币");
                }
                helper.setText(R.id.status, item.getTransactionDesc());
            }
        };
    }

    @Override
    void loadData(int page) {
        // The endpoint returns the whole unpaged list with the first page, so later pages add
        // nothing.
        if (page > 1) {
            // No request is made here; `null` is handed to `addData` in place of a fetched page.
            addData(null);
            return;
        }
        // No page or user parameter is sent; the request relies only on the context passed to
        // `ServerNetUtil`.
        ServerNetUtil.request(getContext(), "app/user/wallet_log", new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String resp) {
                // The superclass handler runs first, then the response body is parsed as a JSON
                // list of `WalletLogModel`.
                super.onSuccess(resp);
                List<WalletLogModel> datas = JsonUtil.getListObjFromJsonStr(resp, WalletLogModel.class);
                addData(datas);
            }

            @Override
            public void onError(String resp) {
                super.onError(resp);
                // `onGetFailed` lets the base list fragment leave its loading state when the
                // request fails.
                onGetFailed();
            }
        });
    }

    @Override
    protected void onItemClick(WalletLogModel item, int position) {

    }

}
