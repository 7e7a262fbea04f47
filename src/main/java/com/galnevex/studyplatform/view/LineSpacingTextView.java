/*
 * Text view that recomputes its line spacing from its own line height and text size each time it
 * draws.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LineSpacingTextView extends androidx.appcompat.widget.AppCompatTextView {
    public LineSpacingTextView(Context context) {
        super(context);
    }

    public LineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Factor used in onDraw: extra = lineHeight*(0.8-1)+textSize, truncated; lineHeight 60 and
     * textSize 40 give 60*(-0.2)+40 = 28px added per line, with multiplier 1.
     */
    private float lineSpacing = 0.8f;

    /**
     * Runs on each draw, so the spacing follows the current text size and line height.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        this.getText().toString();

        // 获取每一行文字的高度
        int lineHeight = this.getLineHeight();
        // 获取文本字体大小
        float textSize = this.getTextSize();
        // 计算出每一行文字需要增加的行距
        int multiple = (int) (lineHeight * (lineSpacing - 1) + textSize);

        // 设置行距
        this.setLineSpacing(multiple, 1);

        super.onDraw(canvas);
    }
}
