/*
 * Shows a course-package list handed in from outside, with name, learner count, cover image, and
 * price or purchase state, and opens the matching course screen on tap. The list can arrive before
 * or after the view exists, because setCourseModelList and onActivityCreated both call
 * freshListView. freshListView does nothing until both listView and the list are present, so
 * whichever call comes second builds the adapter. There is no paging or network loading here, and
 * each new list replaces the adapter and click listener entirely.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_test)
public class CoreCourseListFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    ListView listView;
    private Activity activity;
    private List<CoreCourseModel> courseModelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields, so listView is
        // set once this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        freshListView();
    }

    private void freshListView() {
        if (listView == null || courseModelList == null) {
            return;
        }
        // The adapter is built on courseModelList itself, and the click handler below reads from
        // that same list by position.
        listView.setAdapter(new QuickAdapter<CoreCourseModel>(activity, R.layout.adapter_list_item_core_course_list, courseModelList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel item) {
                TextView priceView = helper.getView(R.id.item_ori_price);
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                helper.setText(R.id.item_name, item.getPackageName());
                helper.setText(R.id.item_number, item.getInitOrderCount() + "人学习");
                x.image().bind((ImageView) helper.getView(R.id.item_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                // Chooses the price text by state: a bought item shows "已购买" with no struck price;
                // otherwise the struck price appears only for promotion items, and feeState 0
                // shows "免费". For example, an item that is not bought, is promoted, has feeState
                // 1, scribingPrice 99 and price 59 shows "99币" struck through and "59币".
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
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Drops a tap that XClickUtil judges too soon after the last one.
            if (!XClickUtil.isValidClick()) {
                return;
            }
            CoreCourseModel model = courseModelList.get(position);
            // Only a bought parent package goes to SysCourseSaledActivity; every other tap opens
            // CourseDetailActivity, which is given the package id twice.
            if (model.isParent() && model.isBuyState()) {
                SysCourseSaledActivity.startActivity(activity, model.getPackageId(), model.getPackageName());
            } else {
                CourseDetailActivity.startActivity(activity, model.getParentId(), model.getPackageId(), false, "课程分类页", model.getPackageName(), model.getPackageId(), "");
            }
        });
    }

    /**
     * May be called before the view exists; the list is kept and shown once onActivityCreated
     * runs.
     */
    public void setCourseModelList(List<CoreCourseModel> courseModelList) {
        this.courseModelList = courseModelList;
        freshListView();
    }
}
