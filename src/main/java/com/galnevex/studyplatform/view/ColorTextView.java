/*
 * Shows a string with one range coloured or bolded by wrapping it in a SpannableString. The range
 * is clamped to the text first, so bad indices never throw.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字中一段字符（start 到 end，按字符下标）着色或加粗的 TextView。
 */
public class ColorTextView extends AppCompatTextView {

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overloads TextView.setText. Each call replaces the whole text, so colour and bold
     * cannot be combined through these two methods.
     */
    public void setText(String text, int start, int end, int color) {
        setText(span(text, start, end, new ForegroundColorSpan(color)));
    }

    public void setBold(String text, int start, int end) {
        setText(span(text, start, end, new StyleSpan(Typeface.BOLD)));
    }

    private static SpannableString span(String text, int start, int end, Object what) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // Clamping for "abcdef": start -2 and end 10 give 0 to 6, while start 4 and end 2 give an
        // empty span at 4. Null text becomes an empty string with an empty span.
        int from = Math.max(0, Math.min(start, s.length()));
        int to = Math.max(from, Math.min(end, s.length()));
        s.setSpan(what, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
