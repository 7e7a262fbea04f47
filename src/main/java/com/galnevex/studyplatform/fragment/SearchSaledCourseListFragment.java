/*
 * Lists the user's purchased courses that match a search keyword, as one page of the shared list
 * fragment base. query stores the keyword and, once the fragment is attached, loads page 1 from
 * app/search/buy. The response is parsed into CoreCourseModel items, logged as an empty or
 * non-empty search result, and handed to addData. The adapter draws each item with an expiry or
 * buy-state line and an audio or video icon, and a tap opens the course unless it is not yet
 * activated.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.enums.BuyStateEnum;
import com.galnevex.studyplatform.enums.PackageTypeEnum;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class SearchSaledCourseListFragment extends AbstractListFragment<CoreCourseModel> {

    /**
     * Keyword sent as searchKey on every page request; it stays null until query is called.
     */
    private String searchWord;

    public SearchSaledCourseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    QuickAdapter getAdapter() {
        // The adapter reads dataList, the base-class list that addData fills, so each convert call
        // draws one loaded course.
        return new QuickAdapter<CoreCourseModel>(getActivity(), R.layout.adapter_list_item_search_mycourse, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel model) {
                x.image().bind((ImageView) helper.getView(R.id.course_img),
                        model.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                helper.setText(R.id.course_name, model.getPackageName());
                // CORE packages show no validity text; every other package shows either the
                // remaining days or an expiry date.
                if (model.getPackageType() == PackageTypeEnum.CORE.getValue()) {
                    helper.setText(R.id.course_valid_date, "");
                } else {
                    // The expiry is stored in seconds and is converted to milliseconds before
                    // TimeUtil.getSeconddd, then one is added to the result. A result from 1 to 30
                    // shows the remaining-days text; for example, 4 gives "有效期剩余：4天". Any other
                    // value, including 0 or a negative one, shows the expiry date formatted by
                    // DateUtil.
                    int diss = TimeUtil.getSeconddd(model.getExpiryTimeExt() * 1000L) + 1;
                    if (diss > 0 && diss <= 30) {
                        helper.setText(R.id.course_valid_date, "有效期剩余：" + diss + "天");
                    } else {
                        helper.setText(R.id.course_valid_date, "有效期至：" + DateUtil.getSimpDateStr(new Date(model.getExpiryTimeExt() * 1000L)));
                    }
                }
                // Runs after the date text, so an overtime, paused or unbought state overwrites it
                // with the state description or the pending-activation text.
                if (model.getBuyState() == BuyStateEnum.OVERTIME.getValue()
                        || model.getBuyState() == BuyStateEnum.PAUSED.getValue()) {
                    helper.setText(R.id.course_valid_date, BuyStateEnum.getEnumDesc(model.getBuyState()));
                } else if (model.getBuyState() == BuyStateEnum.UNBUY.getValue()) {
                    helper.setText(R.id.course_valid_date, "待开通");
                }
                helper.setText(R.id.progress_text, model.getRate() + "%");
                // A rate strictly between 0 and 1 gets a progress of 10; any other rate is
                // multiplied by 10, so a rate of 5 gives 50. Both progress views are hidden
                // further down.
                if (model.getRate() < 1 && model.getRate() > 0) {
                    helper.setProgress(R.id.progress, 10);
                } else {
                    helper.setProgress(R.id.progress, (int) (model.getRate() * 10));
                }

                //设置音视频
                if (model.getVideoState() == 1) {//音频
                    helper.setImageResource(R.id.course_type, R.mipmap.ic_search_class_audio);
                } else {
                    helper.setImageResource(R.id.course_type, R.mipmap.ic_search_class_video);
                }
                // Search rows hide the progress views; only the media type icon stays visible.
                helper.setVisible(R.id.progress_text, false);
                helper.setVisible(R.id.progress, false);
                helper.setVisible(R.id.course_type, true);
            }
        };
    }

    @Override
    protected void onItemClick(CoreCourseModel course, int position) {
        // Returns without doing anything when XClickUtil.isValidClick rejects the tap.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // The model is read from dataList at the clicked position. An unbought course shows an
        // error alert instead of opening.
        CoreCourseModel model = dataList.get(position);
        if (model.getBuyState() == BuyStateEnum.UNBUY.getValue()) {
            CommonTools.alertError(getContext(), "课程未开通");
        } else {
            MainFragment.gotoCourse(getContext(), model);
        }
    }

    @Override
    void loadData(final int page) {
        Map<String, String> params = new HashMap<>();
        // The page number comes from the caller; query always starts at 1.
        params.put("page", String.valueOf(page));
        params.put("searchKey", searchWord);

        ServerNetUtil.request(getActivity(), "app/search/buy",
                params, new NetResponseListener(getActivity()) {
                    @Override
                    public void onSuccess(String rstData) {
                        // The super call runs before parsing. The result is then logged under the
                        // purchased category as empty or non-empty and passed to addData, even
                        // when the list is null.
                        super.onSuccess(rstData);
                        List<CoreCourseModel> list = JsonUtil.getListObjFromJsonStr(rstData, CoreCourseModel.class);
                        if (list == null || list.isEmpty()) {
                            UmengUtil.eventObjectSearchResult(getActivity(), "空", "已购");
                        } else {
                            UmengUtil.eventObjectSearchResult(getActivity(), "有值", "已购");
                        }
                        addData(list);
                    }

                    @Override
                    public void onNoResponseError(String message) {
                        super.onNoResponseError(message);
                        // A failure with no server response is reported to the base class through
                        // onGetFailed.
                        onGetFailed();
                    }
                });
    }

    public void query(String searchWord) {
        this.searchWord = searchWord;
        // Before the fragment is attached, the keyword is only stored and no request is sent.
        if (getActivity() != null) {
            loadData(1);
        }
    }

}
