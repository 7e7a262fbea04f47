/*
 * Shows a bottom-sheet notice that can't be cancelled and makes the reader wait before its confirm
 * button works. The constructor inflates the layout, expands the sheet and starts the left button
 * disabled. The button is enabled when the scroll view reaches its bottom or when a main-thread
 * timer fires after 3 seconds, whichever comes first. Chained setters fill the title, visitor,
 * consultant and button texts. A click on the left button dismisses the sheet and then calls the
 * registered OnBtnClickListener.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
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
import com.aldatra.xinling.base.util.DateUtil;

public class PsychoUnderageBottomDialog implements View.OnClickListener, PsyDiscountBottomDialogAdapter.OnItemClickListener {

    private static final String TAG = "PsychoUnderageBottomDialog";
    private Context context;
    private TextView visitorNameTv;
    private TextView consultantNameTv;
    private TextView titleTv;
    private TextView info_scrollTv;
    private TextView leftBtnTv;
    private BottomSheetDialog dialog;
    private OnBtnClickListener listener;
    private ImageView closeImage;
    private ScrollView scrollView;
    /**
     * Bound to the main looper, so the delayed enable always runs on the UI thread, whichever
     * thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public PsychoUnderageBottomDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_underagee_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setDismissWithAnimation(false);
        // Back presses and taps outside the sheet cannot close it; only the close icon and the
        // left button dismiss it.
        dialog.setCancelable(false);

        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            //背景设置透明
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Opens fully expanded so the whole notice shows without a drag; the transparent
            // container lets the layout's own background shape show through.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        closeImage = view.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet without calling the OnBtnClickListener, unlike the left button.
                dismiss();
            }
        });

        info_scrollTv = view.findViewById(R.id.info_scroll);
        scrollView = view.findViewById(R.id.scroll_view);
        TextView dateTime = view.findViewById(R.id.consultant_date);
        dateTime.setText("日期：" + DateUtil.getSysDate1());
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY covers the child height minus the viewport
                // height: with 1500 px of content in a 600 px view, the button is enabled from
                // scrollY 900. Nothing here disables it again when the reader scrolls back up.
                if (scrollY >= scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) {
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
        // Fallback: after 3000 ms the button is enabled even if no scroll event ever arrives, for
        // example when the text needs no scrolling.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftBtnTv.setClickable(true);
                leftBtnTv.setTextColor(scrollView.getContext().getResources().getColor(R.color.white));
                leftBtnTv.setBackground(scrollView.getContext().getResources().getDrawable(R.drawable.bg_fb7c74_22_shape));
            }
        }, 3000);

        // Must come after setOnClickListener above, because that call makes a view clickable
        // again. The grey text and background mark the disabled state until one of the two
        // enabling paths runs.
        leftBtnTv.setClickable(false);
        leftBtnTv.setTextColor(scrollView.getContext().getResources().getColor(R.color.color_666666));
        leftBtnTv.setBackground(scrollView.getContext().getResources().getDrawable(R.drawable.bg_ededed_22_shape));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PsychoUnderageBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Null or empty text leaves the view as the layout defines it, so this setter and its siblings
     * can only reveal a view, never hide it. Returns this for chaining.
     */
    public PsychoUnderageBottomDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        return this;
    }

    public PsychoUnderageBottomDialog setVisiTv(String visiTvText) {
        if (!TextUtils.isEmpty(visiTvText)) {
            visitorNameTv.setVisibility(View.VISIBLE);
            visitorNameTv.setText(visiTvText);
        }
        return this;
    }

    /**
     * Once this runs, only the close icon can dismiss the sheet.
     */
    public void hideView() {
        info_scrollTv.setVisibility(View.GONE);
        leftBtnTv.setVisibility(View.GONE);
    }

    public PsychoUnderageBottomDialog setConsultant(String consultantTvText) {
        if (!TextUtils.isEmpty(consultantTvText)) {
            consultantNameTv.setVisibility(View.VISIBLE);
            consultantNameTv.setText(consultantTvText);
        }
        return this;
    }


    public PsychoUnderageBottomDialog setLeftBtn(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            leftBtnTv.setVisibility(View.VISIBLE);
            leftBtnTv.setText(btnText);
        }
        return this;
    }


    public PsychoUnderageBottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before notifying, so the listener runs with the sheet already closing; with a
        // null listener the click only closes it.
        switch (view.getId()) {
            case R.id.tv_leftBtn:
                dismiss();
                if (listener != null) {
                    listener.onLeftBtnClick(view);
                }
                break;
            case R.id.tv_rightBtn:
                dismiss();
                if (listener != null) {
                    listener.onRightBtnClick(view);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isSelect) {
    }

    public interface OnBtnClickListener {

        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);

    }

}
