/*
 * Uploads play durations that were recorded offline and stored in the local database. All saved
 * OfflineProgress rows are serialized into one JSON string and posted as a single batch. The local
 * table is cleared only after the server reports success, so the rows stay in place after a failed
 * upload for the next attempt.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.OfflineProgress;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.DbHelper;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

/**
 * 离线点播数据管理
 */
public class OfflineProgressMgr extends BaseObject {


    /**
     * 上传离线点播时长数据
     */
    public static void uploadOfflineData(final Context context, Integer retry) {
        try {
            List<OfflineProgress> list = DbHelper.getInstance(context).db().findAll(OfflineProgress.class);
            // With nothing stored, no request is made.
            if (list == null || list.isEmpty()) {
                return;
            }

            String jsonStr = JsonUtil.getJsonStrFromObj(list);
            Map<String, String> map = new HashMap<>();
            map.put("durationJson", jsonStr);
            ServerNetUtil.requestPost(context, "app/user/duration_batch", map, new NetResponseListener(context) {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    OfflineProgress.clear(context);
                }

                @Override
                public void onError(String error) {
                    // Errors are only logged, the base handler is not called, and the rows remain
                    // in the database.
                    Debug.d("json上传离线数据", error);
                }
            });

        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
