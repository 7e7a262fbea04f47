/*
 * Lists the user's withdrawal records. `loadData` requests "app/user/wallet_cash_log" once, on
 * page 1, and passes the parsed `OutputLogModel` list to the inherited `addData`. The adapter from
 * `getAdapter` renders each record from the shared `dataList` with its trade number, time, amount
 * and a status label. Later pages call `addData(null)` instead of requesting again, so the whole
 * log comes in the first response.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.OutputLogModel;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * The list layout is inflated by xUtils from this annotation when `onCreateView` calls `inject`.
 */
@ContentView(R.layout.fragment_common_listview)
public class UserOutputLogFragment extends AbstractListFragment<OutputLogModel> {

    private QAnswerModel currRAnswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return x.view().inject(this, inflater, parent);
    }

    @Override
    QuickAdapter getAdapter() {
        // Rows are bound from the inherited `dataList`, which only `addData` fills.
        return new QuickAdapter<OutputLogModel>(getContext(), R.layout.adapter_list_item_output_log, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final OutputLogModel item) {
                helper.setText(R.id.trade_no, item.getOutTradeNo());
                // The `L` suffix makes the multiplication long, so a seconds value such as
                // 1600000000 becomes 1600000000000 milliseconds without overflowing an int.
                helper.setText(R.id.time, CommonTools.formatDate2(new Date(item.getCreateTime() * 1000L)));
                // Every record is shown as an outgoing amount, with a minus sign and a currency
                // unit after the number.
                helper.setText(R.id.count, "-" + item.getAccount() + " 元");
                // States 0 to 3 each map to a fixed status label; any other value matches no case
                // and sets no text on the status view.
                switch (item.getState()) {
                    case 3:
                        helper.setText(R.id.state, "已到账");
                        break;
                    case 2:
                        helper.setText(R.id.state, "审核失败");
                        break;
                    case 1:
                        helper.setText(R.id.state, "提现成功");
                        break;
                    case 0:
                        helper.setText(R.id.state, "审核中");
                        break;
                }
            }
        };
    }

    @Override
    void loadData(int page) {
        if (page > 1) {
            // Pages after the first pass `null` to `addData` without a network call, because the
            // first response holds the whole log.
            addData(null);
            return;
        }
        ServerNetUtil.request(getContext(), "app/user/wallet_cash_log", new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                // The response body is parsed as a JSON array of `OutputLogModel` and handed to
                // the base list.
                List<OutputLogModel> datas = JsonUtil.getListObjFromJsonStr(resp, OutputLogModel.class);
                addData(datas);
            }

            @Override
            public void onError(String resp) {
                super.onError(resp);
                // On failure the base class is told through `onGetFailed`, so its loading state
                // ends.
                onGetFailed();
            }
        });
    }

    @Override
    protected void onItemClick(OutputLogModel item, int position) {

    }

}
