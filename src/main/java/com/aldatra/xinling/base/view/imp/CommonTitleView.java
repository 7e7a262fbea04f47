/*
 * A white title bar inflated from view_common_title, with a back button, a title and two
 * right-side buttons, one an icon and one text. The right-side buttons are shown only when their
 * getter is called, so a caller gets a button and makes it visible in one step. The back button
 * calls the host's back() when the context is an IBaseActvity, and otherwise finishes the
 * activity.
 */
package com.aldatra.xinling.base.view.imp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldatra.xinling.base.R;
import com.aldatra.xinling.base.abstracts.IBaseActvity;
import com.aldatra.xinling.base.view.ICommonTitleView;

/**
 * 页面标题栏：左侧返回、居中标题、右侧图标按钮或文字按钮（默认隐藏）。
 */
public class CommonTitleView extends RelativeLayout implements ICommonTitleView {

    private final TextView backBtn;

    private final TextView titleText;

    private final ImageView rightTopBtn;

    private final TextView rightTopTextBtn;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this);
        setBackgroundColor(Color.WHITE);
        backBtn = findViewById(R.id.common_title_back);
        titleText = findViewById(R.id.common_title_text);
        rightTopBtn = findViewById(R.id.common_title_right_btn);
        rightTopTextBtn = findViewById(R.id.common_title_right_text);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is neither an IBaseActvity nor an Activity, for example a wrapped
                // context, the click does nothing.
                Context ctx = getContext();
                if (ctx instanceof IBaseActvity) {
                    ((IBaseActvity) ctx).back();
                } else if (ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }
        });
    }

    @Override
    public void setTitle(String titleText) {
        this.titleText.setText(titleText);
    }

    @Override
    public ImageView getRightTopBtn() {
        // Each call also sets the button to VISIBLE, so asking for the button is enough to show
        // it.
        rightTopBtn.setVisibility(VISIBLE);
        return rightTopBtn;
    }

    public TextView getRightTopTextBtn() {
        rightTopTextBtn.setVisibility(VISIBLE);
        return rightTopTextBtn;
    }

    public void hideBackBtn() {
        // GONE rather than INVISIBLE, so the title bar's layout no longer reserves room for the
        // back button.
        backBtn.setVisibility(GONE);
    }
}
