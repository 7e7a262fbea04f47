/*
 * Lists psychological tests that match a search keyword, following the same flow as the
 * purchased-course search. query stores the keyword and, when the fragment is attached, requests
 * page 1 from app/search/test. The parsed TestModel list is logged as an empty or non-empty result
 * and appended through addData. Each row shows the test image, name and description, and a tap
 * opens TestDetailActivity with that test's id.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.test.TestDetailActivity;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class SearchTestListFragment extends AbstractListFragment<TestModel> {

    /**
     * Keyword sent as searchKey on every page request; it stays null until query runs.
     */
    private String searchWord;

    public SearchTestListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    QuickAdapter getAdapter() {
        return new QuickAdapter<TestModel>(getActivity(), R.layout.adapter_main_item_test, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TestModel model) {
                x.image().bind((ImageView) helper.getView(R.id.test_img),
                        model.getHorizontalImgUrl(), ImageUtil.getDefaultImageOptions());
                // The participant-count text is still filled in, but its view is hidden on every
                // bind, so search rows never show it.
                helper.setVisible(R.id.test_count, false);
                helper.setText(R.id.test_count, model.getTestCount() + "人已测");
                helper.setText(R.id.test_name, model.getTestName());
                helper.setText(R.id.test_desc, model.getTestDesc());
            }
        };
    }

    @Override
    protected void onItemClick(TestModel course, int position) {
        // Uses the item passed in by the base class and opens the detail screen with its id.
        TestDetailActivity.start(getActivity(), course.getId());
    }

    @Override
    void loadData(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("searchKey", searchWord);

        ServerNetUtil.request(getActivity(), "app/search/test",
                params, new NetResponseListener(getActivity()) {
                    @Override
                    public void onSuccess(String rstData) {
                        // Logs the result under the test category as empty or non-empty, then
                        // hands the list to addData even when it is null.
                        super.onSuccess(rstData);
                        List<TestModel> list = JsonUtil.getListObjFromJsonStr(rstData, TestModel.class);
                        if (list == null || list.isEmpty()) {
                            UmengUtil.eventObjectSearchResult(getActivity(), "空", "心理测试");
                        } else {
                            UmengUtil.eventObjectSearchResult(getActivity(), "有值", "心理测试");
                        }
                        addData(list);
                    }

                    @Override
                    public void onNoResponseError(String message) {
                        super.onNoResponseError(message);
                        // A request that gets no response is reported to the base class through
                        // onGetFailed.
                        onGetFailed();
                    }
                });
    }

    public void query(String searchWord) {
        this.searchWord = searchWord;
        // When the fragment is not attached, the keyword is only stored and no request is sent.
        if (getActivity() != null) {
            loadData(1);
        }
    }

}
