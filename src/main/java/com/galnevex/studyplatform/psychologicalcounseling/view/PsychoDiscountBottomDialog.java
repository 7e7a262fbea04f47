/*
 * Builds a bottom-sheet dialog in one of two modes chosen by constructor: a cancel notice with a
 * title, content and two buttons, or a coupon picker that lists PsychoOrderDiscountModel items
 * through PsyDiscountBottomDialogAdapter. In picker mode the dialog registers itself as the
 * adapter's item listener. It passes each tap on to the listener given through
 * setOnItemClickListener, then rebinds the list so only the selected coupon stays checked. The
 * setters return this, so they can be chained before show(). Both modes open the sheet fully
 * expanded and clear its container's background.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;

import java.util.List;

/**
 * 咨询订单的 取消须知 及 优惠券选择
 * 处理弹框
 */
public class PsychoDiscountBottomDialog implements View.OnClickListener,PsyDiscountBottomDialogAdapter.OnItemClickListener  {
    private Context context;
    private OnBtnClickListener listener;
    private ImageView closeImage;
    private BottomSheetDialog dialog;
    private TextView titleTv;
    private TextView contentTv;
    private TextView leftBtnTv;
    private TextView rightBtnTv;
    private RecyclerView recyclerView;
    private PsyDiscountBottomDialogAdapter adapter;
    /**
     * The outer listener for coupon taps and for the no-coupon choice. Taps that arrive while it
     * is unset are not passed on.
     */
    private PsyDiscountBottomDialogAdapter.OnItemClickListener onItemClickListener;
    private static final String TAG = "PsyDiscountBottomDialogAdapter";
    /**
     * Set only by the picker constructor. It is null in notice mode, which makes onItemClick
     * return before rebinding.
     */
    private List<PsychoOrderDiscountModel> mPsychoOrderDiscountModelList;
    private TextView mUserCoupon;



    /**
     * Notice-mode constructor. Only this constructor looks up contentTv and the two button views,
     * so setContent, setLeftBtn and setRightBtn are for dialogs built here.
     */
    public PsychoDiscountBottomDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_discount_dialog_layout, null);
        dialog.setContentView(contentView);
        // design_bottom_sheet is the Material bottom sheet's container and exists once
        // setContentView has run. Setting STATE_EXPANDED shows the whole sheet instead of its peek
        // height.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        closeImage = contentView.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleTv = contentView.findViewById(R.id.tv_title);
        contentTv = contentView.findViewById(R.id.tv_content);
        leftBtnTv = contentView.findViewById(R.id.tv_leftBtn);
        rightBtnTv = contentView.findViewById(R.id.tv_rightBtn);

        // Both buttons go to onClick below, which tells them apart by view id.
        leftBtnTv.setOnClickListener(this);
        rightBtnTv.setOnClickListener(this);

        titleTv.setText("取消须知");
        rightBtnTv.setText("联系助理，取消订单");
    }


    /**
     * Picker-mode constructor. mPsychoOrderDiscountModel is the coupon checked on the first bind,
     * and type is passed to the adapter to choose the row layout.
     */
    public PsychoDiscountBottomDialog(Context context,List<PsychoOrderDiscountModel> mPsychoOrderDiscountModelList,PsychoOrderDiscountModel mPsychoOrderDiscountModel,int type) {
        this.mPsychoOrderDiscountModelList = mPsychoOrderDiscountModelList;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View contentView = LayoutInflater.from(context).inflate(R.layout.psycho_discount_bottom_dialog_layout, null);
        dialog.setContentView(contentView);
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        recyclerView = contentView.findViewById(R.id.rcv_btn_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        closeImage = contentView.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter gets the same list reference that this dialog keeps.
        adapter = new PsyDiscountBottomDialogAdapter(context, mPsychoOrderDiscountModelList);
        adapter.setOnItemClickListener(this);
        // The selection and type are set before setAdapter, so the first bind already shows the
        // preselected coupon in the right row layout.
        adapter.setPsychoOrderDiscountModel(mPsychoOrderDiscountModel);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);

        titleTv = contentView.findViewById(R.id.tv_bottom_dialog_title);
        mUserCoupon = contentView.findViewById(R.id.confirm_time_tv);
        mUserCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-coupon choice clears the adapter's selection, reports position 0 with
                // isCheck false, then closes the sheet. Position 0 names no row here, so the
                // listener has to go by isCheck.
                adapter.reset();
                if (onItemClickListener != null) {
                    // the dialog's content view is passed, not the clicked view
                    onItemClickListener.onItemClick(contentView, 0, false);
                }
                dismiss();
            }
        });
        titleTv.setText("选择优惠券");

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PsychoDiscountBottomDialog setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * Null or empty text leaves the view's visibility and text as they were, so these setters
     * never hide a view.
     */
    public PsychoDiscountBottomDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("" + title);
        }
        return this;
    }

    public PsychoDiscountBottomDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText("" + content);
        }
        return this;
    }

    public PsychoDiscountBottomDialog setLeftBtn(String left) {
        if (!TextUtils.isEmpty(left)) {
            leftBtnTv.setVisibility(View.VISIBLE);
            leftBtnTv.setText("" + left);
        }
        return this;
    }

    public PsychoDiscountBottomDialog setRightBtn(String right) {
        if (!TextUtils.isEmpty(right)) {
            rightBtnTv.setVisibility(View.VISIBLE);
            rightBtnTv.setText("" + right);
        }
        return this;
    }


    public PsychoDiscountBottomDialog setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.listener = onBtnClickListener;
        return this;
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View view);
        void onRightBtnClick(View view);
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the listener is called, so the callback runs with the
        // sheet already closing.
        switch (v.getId()) {
            case R.id.tv_leftBtn:
                dismiss();
                if (this.listener != null) {
                    listener.onLeftBtnClick(v);
                }
                break;
            case R.id.tv_rightBtn:
                dismiss();
                if (this.listener != null) {
                    listener.onRightBtnClick(v);
                }
                break;
        }
    }

    public void setOnItemClickListener(PsyDiscountBottomDialogAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onItemClick(View view, int position, boolean isCheck) {
        // The outer listener sees the tap before the rows are rebound.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, isCheck);
        }
        if (mPsychoOrderDiscountModelList == null) {
            return;
        }
        // A full rebind makes every row compare its id with the new selection again. For example,
        // choosing row 2 after row 0 rebinds row 0 unchecked.
        adapter.notifyDataSetChanged();
        // The label is set after every tap, including one that unchecks the coupon.
        mUserCoupon.setText("不使用优惠卷");
    }

    /**
     * Does nothing in notice mode, where adapter is null.
     */
    public void setCurrentNumber(String currentArea) {
        if (adapter != null) {
            adapter.setNumber(currentArea);
        }
    }
}
