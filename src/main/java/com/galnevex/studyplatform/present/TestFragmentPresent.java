/*
 * Loads the test categories from "app/test/category" with no parameters and passes the parsed
 * TestType list to the view on success. The list goes through exactly as the parser returns it,
 * with no null or empty check, so the view must handle both.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.TestType;
import com.galnevex.studyplatform.syinterface.ITestFragment;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;

public class TestFragmentPresent {
  private Context context;
  private ITestFragment view;

  public TestFragmentPresent(Context context, ITestFragment view) {
    this.context = context;
    this.view = view;
  }

  public void getCategory() {
    ServerNetUtil.request(context, "app/test/category", new NetResponseListener(context) {
      @Override
      public void onSuccess(String content) {
        super.onSuccess(content);
        List<TestType> list=JsonUtil.getListObjFromJsonStr(content,TestType.class);
        view.onGetCategory(list);
      }
    });
  }
}
