/*
 * Shows the consultant's wallet: the balance at the top and a paged transaction log below it,
 * built on AbstractListActivity. loadData turns a page number into an account_log request, whose
 * parsed data list is appended with addData and drawn by the adapter from getAdapter. The balance
 * comes from a separate presenter: onResume asks for the detail each time the screen returns, and
 * onObtainInfoDetail writes its account to two decimals. back reports RESULT_OK before finishing.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.AbstractListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsutantInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoWalletModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultInfoDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultMyWallet;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultInfoDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultMyWalletPresent;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_may_wallet_info_layout)
public class PsychologyConsultantMyWalletActivity extends AbstractListActivity<PsychoWalletModel>
        implements IPsychoConsultMyWallet, IPsychoConsultInfoDetail {

    @ViewInject(R.id.title)
    private CommonTitleView tittle;

    @ViewInject(R.id.info_balance_info)
    private TextView infoBalanceInfo;

    private PsychoConsultMyWalletPresent psychoConsultMyWalletPresent;
    private PsychoConsultInfoDetailPresent psychoConsultInfoDetailPresent;

    @Override
    public QuickAdapter<PsychoWalletModel> getAdapter() {
        QuickAdapter<PsychoWalletModel> adapter = new QuickAdapter<PsychoWalletModel>(this,
                R.layout.adapter_psychology_consult_wallet_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PsychoWalletModel item) {
                // The amount is formatted to two decimals, e.g. 12.5 becomes "12.50". Trade type 1
                // then shows "-￥12.50" in color_18BD68, and any other type shows "+￥12.50" in
                // color_FA2828.
                String pri = String.format("%.2f", item.getAccount());
                if (item.getTradeType() == 1) {
                    helper.setTextColor(R.id.income_number_tv, getResources().getColor(R.color.color_18BD68));
                    helper.setText(R.id.income_number_tv, "-￥" + pri);
                } else {
                    helper.setTextColor(R.id.income_number_tv, getResources().getColor(R.color.color_FA2828));
                    helper.setText(R.id.income_number_tv, "+￥" + pri);
                }
                helper.setText(R.id.income_time_tv, item.getCreateTime());
                helper.setText(R.id.income_tv, item.getTradeDesc());
            }
        };
        return adapter;
    }

    @Override
    public void loadData(int currPage) {
        Debug.d(TAG, "loadData currPage " + currPage);
        // The page number goes out as a string in the page parameter.
        getPsychoWalletList(currPage + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so the base list activity already sees bound
        // views. freshDataOnResume is also set before super runs so the base class reads the true
        // value.
        x.view().inject(this);
        freshDataOnResume = true;
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Created in onCreate so it exists before the first onResume uses it.
        psychoConsultInfoDetailPresent = new PsychoConsultInfoDetailPresent(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the detail again on every resume, so coming back from another screen, such as
        // the withdraw screen opened here, redraws the balance.
        psychoConsultInfoDetailPresent.getPsychoConsultantInfoDetail1();
    }

    @Override
    public void onItemClick(PsychoWalletModel psychoWalletModel, int position) {

    }

    @Override
    public void onObtainBalance(List<PsychoWalletModel> psychoWalletModelList) {

    }

    @Override
    public void back() {
        // RESULT_OK lets a caller that started this screen for a result react to its closing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Event({R.id.action_menu})
    private void withdraw(View view) {
        Intent intent = new Intent(this, PsychologyConsultantWithdrawActivity.class);
        startActivity(intent);
    }

    @Override
    public void onGetConsultantInfoFailed() {

    }

    @Override
    public void onObtainConsultantInfoDetail(PsychoConsutantInfoModel model) {

    }

    @Override
    public void onObtainInfoDetail(PsychoDetailInfoModel psychoInfoDetail) {
        // A null detail leaves the previous balance text in place.
        if (psychoInfoDetail != null) {
            String pri = String.format("%.2f", psychoInfoDetail.getAccount());
            infoBalanceInfo.setText(pri);
        }
    }

    @Override
    public void onGetFailed() {

    }

    /**
     * Requests one page of the log and appends it through addData.
     */
    public void getPsychoWalletList(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        ServerNetUtil.request(this, "app/talker/account_log", params, new NetResponseListener(this) {

            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                // The response's data field holds this page's JSON array, which is parsed into
                // wallet models.
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                String listStr = map.get("data");

                List<PsychoWalletModel> list = JsonUtil.getListObjFromJsonStr(listStr, PsychoWalletModel.class);
                addData(list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Errors go to onGetFailed, whose body here is empty, so nothing is appended for
                // that page.
                onGetFailed();
            }
        });
    }
}
