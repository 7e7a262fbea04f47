/*
 * Loads one page of the user's orders and hands the list and the page count to IOrderListActivity.
 * The full reply is parsed so that both data and pages can be read. On either kind of error the
 * activity gets an empty list and "0" pages through the same callback.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.OrderModel;
import com.galnevex.studyplatform.syinterface.IOrderListActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresent {

  Context context;
  IOrderListActivity iOrderListActivity;

  public OrderListPresent(Context context,IOrderListActivity iOrderListActivity){
    this.context = context;
    this.iOrderListActivity = iOrderListActivity;
  }

  public void getOrderList(int page){
    Map<String,String> map = new HashMap<>();
    map.put("page", String.valueOf(page));
    ServerNetUtil.request(context, "app/user/order", map, new NetResponseListener(context) {
      @Override
      public void onSuccessResponse(String response) {
        super.onSuccessResponse(response);
        Map<String, String> map = JsonUtil.parseJsonObject(response);
        List<OrderModel> orderModels = JsonUtil.getListObjFromJsonStr(map.get("data"), OrderModel.class);
        // pages is passed on as an unparsed string and is null when absent.
        iOrderListActivity.onGetOrderList(orderModels,map.get("pages"));
      }

      @Override
      public void onError(String error) {
        super.onError(error);
        iOrderListActivity.onGetOrderList(new ArrayList<>(),"0");
      }

      @Override
      public void onNoResponseError(String error) {
        super.onNoResponseError(error);
        iOrderListActivity.onGetOrderList(new ArrayList<>(),"0");

      }
    });
  }
}
