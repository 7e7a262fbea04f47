// Stand-in for com.bokecc.livemodule.view.like.HintLikeView (CC live UI module, not served): the
// room's "like" button. The live cloud that counts likes is not rebuilt: a tap shows a heart.
package com.bokecc.livemodule.view.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HintLikeView extends TextView {
    private int likes;

    public HintLikeView(Context context) {
        super(context);
    }

    public HintLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initConfig() {
        setText("♥");
        setOnClickListener(v -> setText("♥ " + (++likes)));
    }

    public void destroy() {
        setOnClickListener(null);
    }
}
