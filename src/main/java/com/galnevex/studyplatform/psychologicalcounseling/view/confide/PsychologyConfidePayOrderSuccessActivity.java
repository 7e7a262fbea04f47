/*
 * Opens with the pay-success title and asks the order-detail presenter for the order named by the
 * intent's orderId extra. The presenter answers through the callbacks below. A loaded order fills
 * the avatar, nickname, amount and time and is kept for the chat button; a null order or a failed
 * request shows a toast. Tapping chat now hands the kept order to PsychoUtils.chatNow and closes
 * this screen.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.confide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultItemOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderItemDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.utils.PsychoUtils;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Paid confide order ("orderId" extra): shows the listener, the amount and the order time, and
 * opens the chat with the listener.
 */
@ContentView(R.layout.activity_psycho_confide_pay_order_success_layout)
public class PsychologyConfidePayOrderSuccessActivity extends BaseActivity implements IPsychoConsultItemOrderDetail {

    @ViewInject(R.id.title)
    private CommonTitleView title;
    @ViewInject(R.id.consultant_avater)
    private ImageView avatarIm;
    @ViewInject(R.id.consultant_name)
    private TextView nameTv;
    @ViewInject(R.id.consultant_amount)
    private TextView amountTv;
    @ViewInject(R.id.consultant_order_time)
    private TextView orderTimeTv;

    /**
     * Null until a non-null order arrives; chatNow checks it, so taps before the load, or after a
     * failed one, do nothing.
     */
    private PsychoOrderDetailModel orderDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        title.setTitle("支付成功");
        // The extra is passed as read, so a missing orderId reaches the presenter as null.
        new PsychoConsultOrderItemDetailPresent(this, this).getPsychoConsultantOrderDetail(getIntent().getStringExtra("orderId"));
    }

    @Event(R.id.chat_now)
    private void chatNow(View view) {
        if (orderDetailModel == null) {
            return;
        }
        PsychoUtils.chatNow(this, orderDetailModel, 0);
        // Finishing after opening the chat removes this success screen, so Back from the chat does
        // not land on it again.
        finish();
    }

    @Override
    public void onObtainOrderDetail(PsychoOrderDetailModel model) {
        if (model == null) {
            ToastUtils.setToast("数据获取失败");
            return;
        }
        orderDetailModel = model;
        YWImageLoader.loadCircleCrop(avatarIm, model.getTalkerAvatarUrl());
        nameTv.setText(model.getTalkerNickName());
        // The fee is appended after the yuan sign exactly as returned, with no formatting of
        // decimals.
        amountTv.setText("￥" + model.getRealFee());
        orderTimeTv.setText(model.getCreateTime());
    }

    @Override
    public void onGetFailed() {
        ToastUtils.setToast("数据获取失败");
    }

    @Override
    public void onGetDetailFailed() {
    }

    @Override
    public void onObtainDetail(PsychoDetailModel model) {
    }
}
