/*
 * Lists the coupons passed in by the caller and returns the user's choice as the activity result.
 * startForResult puts the list into the intent, and the adapter formats each coupon's amount,
 * minimum spend and expiry. Both a row tap and 不使用优惠券 go through finishWith.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.PraiseModel;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Picks the coupon for an order from the usable ones. The chosen coupon comes back in the extra
 * "result_param"; "不使用优惠券" returns RESULT_OK without one.
 */
@ContentView(R.layout.activity_course_praise)
public class CoursePraiseActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.listview)
    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleView.setTitle("选择优惠券");
        List<PraiseModel> list = (List<PraiseModel>) getIntent().getSerializableExtra("list");
        listView.setAdapter(new QuickAdapter<PraiseModel>(this, R.layout.adapter_list_item_course_praise, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, PraiseModel item) {
                helper.setText(R.id.praise_money, String.valueOf(item.getCouponFee()));
                // A null minimum leaves the line blank; a minimum of 100 reads 满100元减.
                helper.setText(R.id.lowest_text, item.getLowestFee() == null ? "" : "满" + item.getLowestFee() + "元减");
                helper.setText(R.id.title, item.getCouponName());
                // The expiry is in seconds. The L in 1000L keeps the product in long arithmetic;
                // int seconds times an int 1000 would overflow for times past about 2147483
                // seconds.
                helper.setText(R.id.praise_date, item.getEndDateExt() == null ? "" : "有效期至" + DateUtil.getDotDateStr(new Date(item.getEndDateExt() * 1000L)));
            }
        });
        // The position indexes the same list given to the adapter, since no header rows are added
        // here.
        listView.setOnItemClickListener((parent, view, position, id) -> finishWith(list.get(position)));
    }

    @Event(R.id.not_use)
    private void notUse(View view) {
        // A null coupon is still put in the extra, so the caller reads null from result_param.
        finishWith(null);
    }

    private void finishWith(PraiseModel praise) {
        Intent data = new Intent();
        data.putExtra("result_param", praise);
        setResult(RESULT_OK, data);
        finish();
    }

    public static void startForResult(Activity activity, int requestCode, List<PraiseModel> list) {
        Intent intent = new Intent(activity, CoursePraiseActivity.class);
        // Copied into an ArrayList because putExtra needs a Serializable list, and the caller's
        // list type may not be one.
        intent.putExtra("list", new ArrayList<>(list));
        activity.startActivityForResult(intent, requestCode);
    }
}
