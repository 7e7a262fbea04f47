// Stand-in for GifView (com.cunoraz.gifview.library, JitPack only): a view that plays or pauses
// its GIF; the stand-in has no GIF to draw, so play and pause change nothing on screen.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty here; the library's play resumes a paused GIF.
     */
    public void play() {
    }

    public void pause() {
    }
}
