/*
 * Shows a bottom sheet with a title, a visitor name and a consultant name, filled through
 * chainable setters. Each setter reveals its view only when given non-empty text. The sheet opens
 * fully expanded with a transparent container. Because it is not cancelable, back presses and
 * outside taps leave it open, so the close icon or a call to dismiss() is how it closes. hideView
 * removes the info_scroll view for callers that don't want it shown.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;

/**
 * 显示 来访者 与 咨询师 信息 的dialog
 */
public class PsychoDiscountPayBottomDialog implements View.OnClickListener,PsyDiscountBottomDialogAdapter.OnItemClickListener  {
    private Context context;
    private OnBtnClickListener listener;
    private ImageView closeImage;
    private BottomSheetDialog dialog;
    private TextView titleTv;
    private TextView visitorNameTv;

    private TextView consultantNameTv;

    private static final String TAG = "PsychoDiscountPayBottomDialog";

    private TextView info_scrollTv;

    private ScrollView scrollView;

    public PsychoDiscountPayBottomDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_discount_pay_dialog_layout, null);
        dialog.setContentView(contentView);
        // The sheet closes without the slide-down animation.
        dialog.setDismissWithAnimation(false);
        dialog.setCancelable(false);
        // The container exists only after setContentView, so this lookup must follow it; a null
        // result skips the expand and background steps.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The close icon is the only control wired here that dismisses the sheet.
        closeImage = contentView.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        info_scrollTv = contentView.findViewById(R.id.info_scroll);
        scrollView = contentView.findViewById(R.id.scroll_view);

        titleTv = contentView.findViewById(R.id.tv_title);
        visitorNameTv = contentView.findViewById(R.id.visitor_name);
        consultantNameTv = contentView.findViewById(R.id.consultant_name);

    }
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PsychoDiscountPayBottomDialog setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * A null or empty title is ignored, and the layout's own title text stays.
     */
    public PsychoDiscountPayBottomDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("" + title);
        }
        return this;
    }

    public PsychoDiscountPayBottomDialog setLeftBtn(String left) {
        return this;
    }


    /**
     * Same rule as setTitle: empty input changes nothing, so a name set earlier is kept.
     */
    public PsychoDiscountPayBottomDialog setVisiTv(String visi) {
        if (!TextUtils.isEmpty(visi)) {
            visitorNameTv.setVisibility(View.VISIBLE);
            visitorNameTv.setText("" + visi);
        }
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the view takes no space. Nothing in this class makes it
     * visible again.
     */
    public void hideView() {
        info_scrollTv.setVisibility(View.GONE);
    }



    public PsychoDiscountPayBottomDialog setConsultant(String consultant) {
        if (!TextUtils.isEmpty(consultant)) {
            consultantNameTv.setVisibility(View.VISIBLE);
            consultantNameTv.setText("" + consultant);
        }
        return this;
    }


    public PsychoDiscountPayBottomDialog setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.listener = onBtnClickListener;
        return this;
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View view);
        void onRightBtnClick(View view);
    }

    /**
     * Dismisses first, then reports whether tv_leftBtn or tv_rightBtn was pressed. Any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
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

    @Override
    public void onItemClick(View view, int position, boolean isCheck) {
    }
}
