/*
 * Searches courses inside one parent package and shows them through the paging and empty-state
 * handling of AbstractListFragment. query stores the package id and keyword and loads page 1.
 * loadData sends both values with the page number to the course catalog endpoint, then passes the
 * parsed list to addData, or calls onGetFailed when no response comes back. Tapping a row opens
 * the course detail only for bought courses.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class CourseSearchListFragment extends AbstractListFragment<CoreCourseModel> {
    private String searchWord, packId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        isMore = false;
        return view;
    }

    @Override
    QuickAdapter getAdapter() {
        QuickAdapter adapter = new QuickAdapter<CoreCourseModel>(getActivity(), R.layout.adapter_list_item_big_course, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel item) {
                // The xuan marker shows only when buyState is 1 and certState is 1.
                if (item.getBuyState() == 1 && item.getCertState() == 1) {
                    helper.setVisible(R.id.xuan, true);
                } else {
                    helper.setVisible(R.id.xuan, false);
                }
                x.image().bind((ImageView) helper.getView(R.id.course_img),
                        item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());

                helper.setText(R.id.course_name, item.getPackageName());

                // A null teacher is shown as a placeholder word rather than the text "null".
                helper.setText(R.id.course_teacher, "主讲师资: " + (item.getTeacher() == null ? "无" : item.getTeacher()));

                // Bought courses show done or the percent learned, and courses not bought show
                // nothing.
                if (item.isBuyState()) {
                    if (item.getDoneState() == 1) {
                        helper.setText(R.id.course_number, "已完成");
                    } else {
                        helper.setText(R.id.course_number, "已学" + item.getRate() + "%");
                    }
                } else {
                    helper.setText(R.id.course_number, "");
                }
            }
        };
        return adapter;
    }

    CoreCourseModel item;

    @Override
    protected void onItemClick(CoreCourseModel item, int position) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        this.item = item;
        // Passes the search's parent packId together with the tapped course's id and name to the
        // detail screen; courses not bought only get a prompt to buy.
        if (item.isBuyState()) {
            CourseDetailActivity.startActivity(getContext(), packId, item.getPackageId(), false, "课程详情父子专业", item.getPackageName(), item.getPackageId(), item.getPackageName());
        } else {
            CommonTools.alertSucc(getActivity(), "请购买此课程后观看");
        }
    }

    @Override
    void loadData(int page) {
        Map<String, String> paramMap = new HashMap<>();
        // Both packId and searchWord are required; if either is empty, no request is sent and
        // neither addData nor onGetFailed runs.
        if (TextUtils.isEmpty(packId)) return;
        if (TextUtils.isEmpty(searchWord)) return;
        paramMap.put("page", String.valueOf(page));
        paramMap.put("packId", packId);
        paramMap.put("packName", searchWord);

        ServerNetUtil.request(getActivity(), "app/common/course_big_catalog", paramMap, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                List<CoreCourseModel> list = JsonUtil.getListObjFromJsonStr(json, CoreCourseModel.class);
                addData(list);
            }

            @Override
            public void onNoResponseError(String json) {
                super.onNoResponseError(json);
                onGetFailed();
            }
        });
    }

    public void query(String content, String packId) {
        this.packId = packId;
        searchWord = content;
        // Before the fragment is attached, getActivity is null, so the values are stored but no
        // request is made here.
        if (getActivity() != null)
            loadData(1);
    }
}
