/*
 * A vertical block inflated from view_name_value_item. Its name, value and divider views are
 * looked up once after inflation and changed afterwards only through the setters.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

/**
 * 一行设置项：左侧名称，右侧值和箭头，底部分割线。
 */
public class NameValueItemView extends LinearLayout {

    TextView nameText;
    TextView valueText;
    View divideView;

    public NameValueItemView(Context context) {
        super(context);
        initUI();
    }

    public NameValueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public NameValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Every constructor calls this, so the three view fields are set before any setter can run.
     */
    private void initUI() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_name_value_item, this);
        nameText = (TextView) findViewById(R.id.item_name);
        valueText = (TextView) findViewById(R.id.item_value);
        divideView = findViewById(R.id.item_divide);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setValue(String value) {
        valueText.setText(value);
    }

    public void setValueColor(int color) {
        valueText.setTextColor(color);
    }

    public void setDivideVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no height.
        divideView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
