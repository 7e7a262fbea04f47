/*
 * Builds a bottom sheet from bottom_pay_dialog_layout that cannot be cancelled or dragged. Its
 * left button starts grey and unclickable, and turns white on a coloured background once the
 * scroll view has reached its end. Two listeners on the scroll view, one for scrolling and one for
 * layout, use the same end test and both write to the left button; nothing disables the button
 * again afterwards. Callers set texts through chained setters and then call show(). A tap on the
 * enabled left button dismisses the sheet before the optional OnBtnClickListener is told.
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

public class PsychoPayBottomDialog implements View.OnClickListener, PsyDiscountBottomDialogAdapter.OnItemClickListener {

    private static final String TAG = "PsyDiscountBottomDialogAdapter";
    private TextView titleTv, visitorNameTv, consultantNameTv, leftBtnTv;
    private BottomSheetDialog dialog;
    private OnBtnClickListener listener;
    private Context context;
    private TextView info_scrollTv;
    private ScrollView scrollView;
    private ImageView closeImage;

    public PsychoPayBottomDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_pay_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setDismissWithAnimation(false);
        // With cancelling off, back presses and taps outside do not close the sheet. It closes
        // only through the close icon, the left button or a dismiss() call.
        dialog.setCancelable(false);
        //设置背景透明
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        // The lookup can return null, in which case the sheet keeps its default background and
        // behaviour.
        if (bottomSheet != null) {
            //将BottomSheet布局背景颜色设为透明色
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            //获取到BottomSheet对应的 BottomSheetBehavior ,设置behavior属性
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Opening fully expanded with dragging switched off means the sheet cannot be swiped
            // to a smaller height or away.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            //设置不可滑动
            behavior.setDraggable(false);
        }
        closeImage = view.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        info_scrollTv = view.findViewById(R.id.info_scroll);
        scrollView = view.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // End test: for a 1200 px child in a 400 px viewport, the button unlocks once
                // scrollY reaches 800. These listeners only run after layout or scrolling, by
                // which point the constructor has already assigned leftBtnTv.
                if (scrollY >= scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) {
                    leftBtnTv.setClickable(true);
                    leftBtnTv.setTextColor(scrollView.getContext().getResources().getColor(R.color.white));
                    leftBtnTv.setBackground(scrollView.getContext().getResources().getDrawable(R.drawable.bg_fb7c74_22_shape));

                }
            }
        });
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Content that already fits the viewport cannot be scrolled, so the end counts as reached.
                if (scrollView.getScrollY() >= scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) {
                    leftBtnTv.setClickable(true);
                    leftBtnTv.setTextColor(scrollView.getContext().getResources().getColor(R.color.white));
                    leftBtnTv.setBackground(scrollView.getContext().getResources().getDrawable(R.drawable.bg_fb7c74_22_shape));
                }
            }
        });
        titleTv = view.findViewById(R.id.tv_title);
        visitorNameTv = view.findViewById(R.id.visitor_name);
        consultantNameTv = view.findViewById(R.id.consultant_name);
        leftBtnTv = view.findViewById(R.id.tv_leftBtn);
        leftBtnTv.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so disabling has to come after that call, or
        // the button would start enabled.
        leftBtnTv.setClickable(false);
        leftBtnTv.setTextColor(scrollView.getContext().getResources().getColor(R.color.color_666666));
        leftBtnTv.setBackground(scrollView.getContext().getResources().getDrawable(R.drawable.bg_ededed_22_shape));
    }

    /**
     * Nothing resets the button state, so showing the same instance again keeps an already
     * unlocked button enabled.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PsychoPayBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Null or empty text is ignored, leaving the view's visibility and text as they were. Each
     * setter returns this so calls can be chained before show().
     */
    public PsychoPayBottomDialog setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(text);
        }
        return this;
    }

    public PsychoPayBottomDialog setVisiTv(String text) {
        if (!TextUtils.isEmpty(text)) {
            visitorNameTv.setVisibility(View.VISIBLE);
            visitorNameTv.setText(text);
        }
        return this;
    }

    /**
     * A later setLeftBtn call with non-empty text makes the button visible again.
     */
    public void hideView() {
        info_scrollTv.setVisibility(View.GONE);
        leftBtnTv.setVisibility(View.GONE);
    }

    public PsychoPayBottomDialog setConsultant(String text) {
        if (!TextUtils.isEmpty(text)) {
            consultantNameTv.setVisibility(View.VISIBLE);
            consultantNameTv.setText(text);
        }
        return this;
    }


    public PsychoPayBottomDialog setLeftBtn(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftBtnTv.setVisibility(View.VISIBLE);
            leftBtnTv.setText(text);
        }
        return this;
    }


    public PsychoPayBottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and a missing listener is simply
        // skipped.
        switch (v.getId()) {
            case R.id.tv_leftBtn:
                dismiss();
                if (listener != null)
                    listener.onLeftBtnClick(v);
                break;
            case R.id.tv_rightBtn:
                dismiss();
                if (listener != null)
                    listener.onRightBtnClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isCheck) {

    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }

}
