/*
 * Fetches the user's task packages in one request and passes the parsed TaskPackageModel list to
 * IMyTaskView. Only the success path is overridden; errors go to NetResponseListener's own
 * handling, and the view is not told.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.TaskPackageModel;
import com.galnevex.studyplatform.syinterface.IMyTaskView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;

public class MyTaskPresent {
  private Context context;
  private IMyTaskView view;
  public MyTaskPresent(Context context,IMyTaskView view) {
    this.context = context;
    this.view = view;
  }

  public void getTaskPackList(){
    ServerNetUtil.request(context, "app/task/list", new NetResponseListener(context) {
      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        List<TaskPackageModel> modelList = JsonUtil.getListObjFromJsonStr(response, TaskPackageModel.class);
        view.onGetTaskPackList(modelList);
      }
    });
  }
}
