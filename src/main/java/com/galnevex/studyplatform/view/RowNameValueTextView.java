/*
 * Same row as the edit version, but the value is a plain TextView inflated from
 * view_row_name_value. The row sets no click handler of its own.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

/**
 * 一行：左侧名称（布局属性 rowName），右侧值和箭头，点击整行修改。
 */
public class RowNameValueTextView extends LinearLayout {

    TextView nameText;
    TextView valueText;

    public RowNameValueTextView(Context context) {
        super(context);
        initUI(null);
    }

    public RowNameValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(attrs);
    }

    public RowNameValueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(attrs);
    }

    private void initUI(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_row_name_value, this);
        nameText = findViewById(R.id.row_name);
        valueText = findViewById(R.id.row_value);
        // With attrs null from the one-argument constructor, no rowName is found and the name
        // stays empty. The TypedArray is recycled right after reading.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RowNameValueView);
        nameText.setText(a.getString(R.styleable.RowNameValueView_rowName));
        a.recycle();
    }

    public void setValue(String value) {
        valueText.setText(value);
    }

    public String getValue() {
        // Returns the text currently shown, which is what setValue last set. A null value reads
        // back as an empty string.
        return valueText.getText().toString();
    }
}
