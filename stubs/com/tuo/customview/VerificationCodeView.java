// Stand-in for VerificationCodeView (com.tuo.customview.VerificationCodeView): a box for a 6-digit code,
// here one numeric EditText; getInputContent returns what was typed.
package com.tuo.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class VerificationCodeView extends RelativeLayout {

    private final EditText editText;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length of six is fixed and attrs go unread, while the library takes its digit count
        // from XML attributes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getInputContent() {
        return editText.getText().toString();
    }
}
