/*
 * A horizontal, vertically centred row inflated from view_setting_item. Name and icon are set
 * through setters, while the remark view is handed out whole.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

/**
 * 设置项：左侧图标、名称，右侧备注文字和箭头。
 */
public class SettingItemView extends LinearLayout {

    ImageView iconView;
    TextView nameText;
    TextView remarkText;

    public SettingItemView(Context context) {
        super(context);
        initUI();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Every constructor calls this, so the view fields exist before any setter runs.
     */
    private void initUI() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_setting_item, this);
        iconView = findViewById(R.id.setting_item_icon);
        nameText = findViewById(R.id.setting_item_name);
        remarkText = findViewById(R.id.setting_item_remark);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Returns the view itself, so callers set its text, colour or visibility directly.
     */
    public TextView getRemarkText() {
        return remarkText;
    }
}
