/*
 * Loads the user's coupons for one coupon state and returns them through
 * IPraiseActivity.onGetPraiseList, tagged with that state. The state is passed back with every
 * reply. This includes both error paths, which deliver an empty list for the same state.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.PraiseModel;
import com.galnevex.studyplatform.syinterface.IPraiseActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraisePresent {

  private Context context;
  private IPraiseActivity activity;
  public PraisePresent(Context context,IPraiseActivity activity) {
    this.context = context;
    this.activity = activity;
  }

  /**
   * 优惠券列表
   * @param couponState 优惠券状态
   */
  public void getPraiseList(final Integer couponState) {
    Map<String, String> map = new HashMap<>();
    // String.valueOf turns a null couponState into the text "null" rather than throwing.
    map.put("couponState", String.valueOf(couponState));
    map.put("couponModeStr", "0,1,2");
    ServerNetUtil.request(context, "app/coupon/list", map, new NetResponseListener(context) {
      @Override
      public void onSuccess(String data) {
        super.onSuccess(data);
        List<PraiseModel> list = JsonUtil.getListObjFromJsonStr(data, PraiseModel.class);
        activity.onGetPraiseList(couponState,list);
      }

      @Override
      public void onError(String error) {
        super.onError(error);
        activity.onGetPraiseList(couponState,new ArrayList<>());
      }

      @Override
      public void onNoResponseError(String error) {
        super.onNoResponseError(error);
        activity.onGetPraiseList(couponState,new ArrayList<>());
      }
    });
  }
}
