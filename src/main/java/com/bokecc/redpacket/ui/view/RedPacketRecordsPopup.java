/*
 * Popup that shows one user's red-packet history: avatar, nickname, total amount, count and a list
 * of records. initViews creates the list adapter and wires the close button, and bindUserRecord
 * then copies a UserRecordBean into those views. A shown flag tracks the span from show to
 * dismissWithAnimation so isShowing reports true throughout.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.util.AnimationFactory;
import com.bokecc.redpacket.ui.util.MoneyFormatter;
import com.bokecc.redpacket.ui.view.adapter.UserRecordAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RedPacketRecordsPopup extends BasePopupWindow {
    private ImageView userIconView;

    private TextView nicknameView;

    private TextView userPriceView;//领取金额

    private TextView userCountView;//领取数量

    private ImageView closeButton;

    private RecyclerView recordList;

    private UserRecordAdapter recordAdapter;

    private boolean shown = false;

    public RedPacketRecordsPopup(Context context) {
        super(context);
    }

    //绑定个人领取记录
    public void bindUserRecord(UserRecordBean userRecordBean) {

        if (userRecordBean == null) {
            return;
        }

        // The adapter exists only after initViews; before that the records are skipped while the
        // header views are still written.
        if (recordAdapter != null) {
            recordAdapter.setRecords(userRecordBean.getRecords());
        }

        // The error drawable appears when the avatar URL cannot be loaded.
        Glide.with(context).load(userRecordBean.getHeardUrl())
                .error(R.drawable.red_packet_default_icon)
                .into(userIconView);

        if (userRecordBean.getUserName() != null) {
            nicknameView.setText(userRecordBean.getUserName());
        }

        if (userRecordBean.getTotalPrice() != null) {
            try {
                // totalPrice is a string of cents, for example "1250" parsed to 1250 before
                // formatting; a non-numeric value is printed as a stack trace and the price view
                // keeps its old text.
                userPriceView.setText(MoneyFormatter.formatCentsToYuan(Integer.parseInt(userRecordBean.getTotalPrice())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Concatenating with an empty string turns the count into text in one step.
        userCountView.setText("" + userRecordBean.getTotal());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_redpacket_records_interactive;
    }

    @Override
    public Animation getShowAnimation() {
        return AnimationFactory.createScaleInAnimation();
    }

    @Override
    public Animation getDismissAnimation() {
        return AnimationFactory.createScaleOutAnimation();
    }

    @Override
    public boolean isShowing() {
        if (shown) {
            return true;
        } else {
            return super.isShowing();
        }
    }
    @Override
    public void initViews() {
        recordList = findViewById(R.id.rv_record_list);
        // Vertical, non-reversed list, so records appear top to bottom in adapter order.
        recordList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Starts empty so the list can be attached before any data arrives; bindUserRecord fills
        // it later.
        recordAdapter = new UserRecordAdapter(context, new ArrayList<>());

        recordList.setAdapter(recordAdapter);

        nicknameView = findViewById(R.id.tv_records_nickname);

        userIconView = findViewById(R.id.iv_records_user_icon);

        userPriceView = findViewById(R.id.tv_user_price);

        userCountView = findViewById(R.id.tv_user_count);

        closeButton = findViewById(R.id.iv_record_close);

        //关闭弹出层
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking isShowing keeps a repeated tap from starting a second dismiss after the
                // flag has been cleared.
                if (isShowing()) {
                    dismissWithAnimation();
                }
            }
        });
    }

    @Override
    public void show(View target) {
        // The flag is set after the base show returns, and isShowing relies on it until
        // dismissWithAnimation clears it.
        super.show(target);
        shown = true;
    }

    @Override
    public void dismissWithAnimation() {
        super.dismissWithAnimation();
        shown = false;
    }
}
