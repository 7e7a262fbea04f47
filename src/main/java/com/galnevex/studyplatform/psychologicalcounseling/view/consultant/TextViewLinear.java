/*
 * A compound LinearLayout that inflates psy_training_layout into itself and shows a time text and
 * an info text. Only the three-argument constructor stores both strings before initView runs. The
 * XML constructors leave them null, so both labels start with null text. setInfo and setTime only
 * store the strings; the labels change only when initView runs again.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

public class  TextViewLinear extends LinearLayout {

    private TextView time;
    private TextView info;
    private Context mContext;

    private String info1;
    private String time1;

    public TextViewLinear(Context context,String info,String time1) {
        super(context);
        this.mContext=context;
        this.info1=info;
        this.time1=time1;
        initView();
    }

    public TextViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initView();
    }

    public TextViewLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
    }

    public void initView(){
        // Attaching to this layout makes the inflated children its own, so the following
        // findViewById calls on this view find them.
        LayoutInflater.from(mContext).inflate(R.layout.psy_training_layout, this, true);
        time=(TextView) findViewById(R.id.traing_time);
        info=(TextView)findViewById(R.id.traing_info);
        time.setText(time1);
        info.setText(info1);

    }
    public void setInfo(String info){
        this.info1=info;
    }
    public void setTime(String time){
        this.time1=time;
    }
}
