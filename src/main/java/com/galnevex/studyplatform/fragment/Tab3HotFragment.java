/*
 * Shows a paged list of hot questions, rendered by HotAdapter. Tapping an item opens its question
 * detail by the item's id. loadData requests app/qa/hot only while the host MainTableActivity
 * reports tab 1, then appends the parsed HotModel items or calls onGetFailed on error.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.adapter.HotAdapter;
import com.galnevex.studyplatform.modelx.HotModel;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 首页两个Tab:热点
 */
@ContentView(R.layout.fragment_common_listview)
public class Tab3HotFragment extends AbstractListFragment<HotModel> {

    @Override
    QuickAdapter getAdapter() {
        return new HotAdapter(getActivity(), dataList);
    }

    @Override
    protected void onItemClick(HotModel item, int position) {
        QuestionDetailActivity.start(getContext(), item.getId());
    }

    @Override
    void loadData(int page) {
        MainTableActivity activity = (MainTableActivity) getActivity();
        if (activity == null) {
            return;
        }

        // Data is fetched only while the host activity reports tab 1. In any other state this
        // returns without sending a request.
        if (activity.getmTabNum() != 1) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ServerNetUtil.request(getActivity(), "app/qa/hot", params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String dataBody) {
                super.onSuccess(dataBody);
                List<HotModel> nextdataList = JsonUtil.getListObjFromJsonStr(dataBody, HotModel.class);
                addData(nextdataList);
            }

            @Override
            public void onNoResponseError(String info) {
                super.onNoResponseError(info);
                onGetFailed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    public void updateData() {
        // Reloads the base fragment's current page, subject to the same activity and tab checks.
        this.loadData(this.currPage);
    }
}
