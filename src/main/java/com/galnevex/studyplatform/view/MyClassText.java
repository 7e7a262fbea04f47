/*
 * Single-text view like MyClassItemText, but inflated from view_myclass_first_text, whose text
 * view also uses the id myclass_item_text.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

public class MyClassText extends LinearLayout {
    /**
     * Assigned before initUI in every constructor, because initUI inflates with this field.
     */
    private Context context;
    private TextView textView;

    public MyClassText(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public MyClassText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public MyClassText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    private void initUI()
    {
        // Inflating with this as the root attaches the layout's views under this LinearLayout, so
        // findViewById can reach the text view.
        LayoutInflater.from(context).inflate(R.layout.view_myclass_first_text, this);
        textView = (TextView) findViewById(R.id.myclass_item_text);
    }

    public void setText(String text)
    {
        textView.setText(text);
    }
}
