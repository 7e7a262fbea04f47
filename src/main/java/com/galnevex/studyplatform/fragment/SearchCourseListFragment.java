/*
 * Lists course packages that match a search word and decides on each tap whether the user must
 * first accept a course agreement. On creation it builds a CourseAgreementPresent with this
 * fragment as its view and, for logged-in users who haven't agreed, requests the agreement.
 * onAgreement stores the returned mode and sets the app-wide StudyApplication.isAgreen flag from
 * its agree state. query and loadData fetch and parse result pages from the course search
 * endpoint. onItemClick remembers the tapped item and shows the agreement dialog for a purchased
 * course while agreement is pending; onAgreementAgree then sets the flag and opens that course as
 * a normal tap would.
 */
package com.galnevex.studyplatform.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICourseAgreementView;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.course.present.CourseAgreementPresent;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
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
public class SearchCourseListFragment extends AbstractListFragment<CoreCourseModel> implements ICourseAgreementView {
    private String searchWord;
    /**
     * Presenter created in onCreateView with this fragment as its view; results return through
     * onAgreement and onAgreementAgree.
     */
    CourseAgreementPresent courseAgreementPresent;
    /**
     * Last tapped course, kept so onAgreementAgree can open it once the agreement is accepted.
     */
    CoreCourseModel item;
    /**
     * Agreement data from the presenter; null until onAgreement has run.
     */
    AgreementMode mAgreementMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        courseAgreementPresent = new CourseAgreementPresent(getActivity(), this);
        // The agreement is fetched only for logged-in users while the static flag is false; once
        // the flag is true, later fragments skip the request.
        if (User.isLogin(getActivity()) && !StudyApplication.isAgreen) {
            courseAgreementPresent.agreement();
        }
        return view;
    }

    @Override
    QuickAdapter getAdapter() {
        return new QuickAdapter<CoreCourseModel>(getActivity(), R.layout.adapter_list_item_core_course_list, dataList) {

            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel item) {
                TextView itemOriPrice = helper.getView(R.id.item_ori_price);
                // The original price is drawn with strike-through.
                itemOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                helper.setText(R.id.item_name, item.getPackageName());
                helper.setText(R.id.item_number, item.getInitOrderCount() + "人学习");
                helper.setBackgroundRes(R.id.layout, R.mipmap.bg_search_mycourse_item);
                x.image().bind((ImageView) helper.getView(R.id.item_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                // Purchased courses show "已购买" and no original price. Otherwise the original price
                // shows only when there is a promotion, and the price reads free when feeState is
                // 0. Example: not bought, promoted, scribing price 99, price 49 gives a struck
                // "99币" and "49币".
                if (item.isBuyState()) {
                    helper.setText(R.id.item_ori_price, "");
                    helper.setText(R.id.item_price, "已购买");
                } else {
                    if (item.isNonPromotionPrice()) {
                        helper.setText(R.id.item_ori_price, "");
                    } else {
                        helper.setText(R.id.item_ori_price, item.getScribingPrice() + "币");
                    }
                    helper.setText(R.id.item_price, item.getFeeState() == 0 ? "免费" : item.getPrice() + "币");
                }

            }
        };
    }

    @Override
    protected void onItemClick(CoreCourseModel item, int position) {
        // Returns early when XClickUtil reports the tap as not valid.
        if (!XClickUtil.isValidClick()) {
            return;
        }

        this.item = item;
        // Once agreed, a purchased parent package opens the purchased-course screen; anything else
        // opens the detail screen with "搜索" as its source.
        if (StudyApplication.isAgreen) {
            if (item.isParent() && item.isBuyState()) {
                SysCourseSaledActivity.startActivity(getContext(), item.getPackageId(), item.getPackageName());
            } else {
                CourseDetailActivity.startActivity(getContext(), item.getParentId(), item.getPackageId(), item.isParent(), "搜索", item.getPackageName(), item.getPackageId(), "");

            }
        } else {
            // The dialog appears only when the agreement content has arrived and the course is
            // bought. Unbought courses, or a missing agreement, go straight to the detail screen.
            if (mAgreementMode != null && mAgreementMode.getContent() != null && item.isBuyState()) {
                DialogUtils.showCurriculumAgreementDialog(getActivity(), mAgreementMode.getContent(), () -> {
                    // Accepting passes the agreement id to the presenter; navigation waits for
                    // onAgreementAgree rather than happening here.
                    courseAgreementPresent.agreementAgree(mAgreementMode.getAgreementId());
                }, mAgreementMode.getAgreementId()).show();
            } else {
                CourseDetailActivity.startActivity(getContext(), item.getParentId(), item.getPackageId(), item.isParent(), "搜索", item.getPackageName(), item.getPackageId(), "");

            }
        }
    }

    @Override
    void loadData(int page) {

        // Sends the page number and the stored search key to the course search endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("searchKey", searchWord);

        ServerNetUtil.request(getActivity(), "app/search/pack", params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                List<CoreCourseModel> l = JsonUtil.getListObjFromJsonStr(response, CoreCourseModel.class);
                // Logs whether the result was empty under the course category; addData receives
                // the list either way.
                if (l == null || l.isEmpty()) {
                    UmengUtil.eventObjectSearchResult(getActivity(), "空", "课程");
                } else {
                    UmengUtil.eventObjectSearchResult(getActivity(), "有值", "课程");
                }

                addData(l);
            }

            @Override
            public void onNoResponseError(String message) {
                super.onNoResponseError(message);

                onGetFailed();
            }
        });

    }

    public void query(String searchWord) {
        // Stored even while detached; page 1 is loaded only while an activity is attached.
        this.searchWord = searchWord;

        if (getActivity() != null) {
            loadData(1);
        }

    }


    @Override
    public void onAgreement(AgreementMode mode) {
        mAgreementMode = mode;
        Log.i("lrf", "agreementMode  " + mode);
        // An agreeState of 1 counts as agreed; any other value sets the flag false, so a later tap
        // on a purchased course shows the agreement dialog.
        if (mode.getAgreeState() == 1) {
            StudyApplication.isAgreen = true;
        } else {
            StudyApplication.isAgreen = false;
        }
    }

    @Override
    public void onAgreementAgree() {
        // Closes the agreement dialog before navigating.
        DialogUtils.disCertificationDialog();
        StudyApplication.isAgreen = true;
        // item is null when no row has been tapped yet; then only the flag is updated.
        if (item != null) {
            if (item.isParent() && item.isBuyState()) {
                SysCourseSaledActivity.startActivity(getContext(), item.getPackageId(), item.getPackageName());
            } else {
                CourseDetailActivity.startActivity(getContext(), item.getParentId(), item.getPackageId(), item.isParent(), "搜索", item.getPackageName(), item.getPackageId(), "");

            }
        }
    }


}
