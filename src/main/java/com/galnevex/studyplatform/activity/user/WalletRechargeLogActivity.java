/*
 * Lists the user's recharge records in a pull-to-refresh list. WalletRechargeLogPresent fetches
 * the records in onCreate and on every pull. It answers through onGetRechargeLog, which ends the
 * refresh indicator and either builds a new adapter or shows the empty layout.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.WalletRechargeModel;
import com.galnevex.studyplatform.present.WalletRechargeLogPresent;
import com.galnevex.studyplatform.syinterface.IWalletRechargeView;
import com.galnevex.studyplatform.view.RefreshableView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值记录
 */
@ContentView(R.layout.activity_common_list)
public class WalletRechargeLogActivity extends BaseActivity implements
    IWalletRechargeView {
  @ViewInject(R.id.title)
  private CommonTitleView titleView;

  @ViewInject(R.id.empty_layout)
  private ViewGroup emptyLayout;

  @ViewInject(R.id.listview)
  private RefreshableView listView;

  private WalletRechargeLogPresent present;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    x.view().inject(this);

    present = new WalletRechargeLogPresent(this, this);
    present.getRechargeLog();

    titleView.setTitle("充值记录");

    listView.getListView().setDividerHeight(1);
    listView.getListView().setDivider(getResources().getDrawable(R.color.div_gray));
    // Only onRefresh reloads data; onShowMore does nothing, so there is no load-more step.
    listView.setOnRefreshListener(new RefreshableView.PullToHandleListener() {
      @Override
      public void onRefresh() {
        present.getRechargeLog();
      }

      @Override
      public void onShowMore() {

      }
    }, "238", true, false);
    listView.refreshAll();
  }

  @Override
  public void onGetRechargeLog(List<WalletRechargeModel> list) {
    // Called first so the refresh indicator stops on both the data and the empty path.
    listView.finishRefreshing();

    // Only a null list counts as empty; a non-null list with no items still hides emptyLayout and
    // sets an empty adapter.
    if (list != null) {
      emptyLayout.setVisibility(View.GONE);
      listView.setAdapter(new QuickAdapter<WalletRechargeModel>(this, R.layout.adapter_list_item_wallet_recharge_log, list) {


        @Override
        protected void convert(BaseAdapterHelper helper, WalletRechargeModel model) {
          helper.setText(R.id.money, "+" + model.getAccount());
          // createTimeExt is a string of seconds turned into milliseconds, e.g. "60" becomes
          // 60000; non-numeric text makes Long.valueOf throw.
          helper.setText(R.id.time, CommonTools.formatDate2(new Date(Long.valueOf(model.getCreateTimeExt()) * 1000)));
        }
      });

    } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Clears saved state so a recreated screen does not restore old views and instead loads again
    // in onCreate.
    outState.clear();
  }
}
