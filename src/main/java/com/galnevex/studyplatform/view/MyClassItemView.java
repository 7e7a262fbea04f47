/*
 * Card with a title and four MyClassItemText cells. setSurplus fills the first three cells with
 * the digits of an integer, and the fourth always shows "天".
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

/**
 * 我的课堂自定义布局
 */
public class MyClassItemView extends LinearLayout {

    /**
     * Cells one to three take the hundreds-and-up, tens and units parts from setSurplus.
     */
    MyClassItemText textView1;
    MyClassItemText textView2;
    MyClassItemText textView3;
    MyClassItemText textView4;
    TextView titleView;
    Context context;

    public MyClassItemView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public MyClassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public MyClassItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    private void initUI() {
        LayoutInflater.from(context).inflate(R.layout.view_myclass_item, this);
        titleView = (TextView) findViewById(R.id.myclass_title);
        textView1 = (MyClassItemText) findViewById(R.id.text1);
        textView2 = (MyClassItemText) findViewById(R.id.text2);
        textView3 = (MyClassItemText) findViewById(R.id.text3);
        textView4 = (MyClassItemText) findViewById(R.id.text4);
        textView4.setText("天");
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Splits the value into hundreds-and-up, tens and units: 257 gives 2, 5, 7; 1234 gives 12, 3,
     * 4; 42 gives 0, 4, 2; negative values are clamped to 0, so all three cells show 0.
     */
    public void setSurplus(int surplus) {
        int h = 0;
        int m = 0;
        int s = 0;
        if (surplus >= 100) {
            h = surplus / 100;
            m = (surplus % 100) / 10;
            s = surplus % 10;
        } else if (surplus >= 10) {
            m = surplus / 10;
            s = surplus % 10;
        } else {
            // Only this branch is reached by negatives, because both earlier tests require 10 or
            // more.
            if (surplus < 0) {
                surplus = 0;
            }
            s = surplus;
        }
        textView1.setText(String.valueOf(h));
        textView2.setText(String.valueOf(m));
        textView3.setText(String.valueOf(s));
    }
}
