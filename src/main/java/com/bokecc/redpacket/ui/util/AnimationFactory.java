/*
 * Builds the four 300 ms view animations used to pop a view in and out by scaling about its
 * centre, or to slide it up from and down past its own bottom edge. Each factory call returns a
 * new Animation with an accelerating interpolator and fill-after set. The view therefore keeps its
 * end state once the animation stops, so a scaled-out or slid-out view stays collapsed or
 * displaced until another animation resets it.
 */
package com.bokecc.redpacket.ui.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    /**
     * Throws so the class can only be used through its static methods, even if it is reached by
     * reflection.
     */
    private AnimationFactory() {
        throw new UnsupportedOperationException();
    }

    public static Animation createScaleInAnimation() {
        // Type value 1 is Animation.RELATIVE_TO_SELF, so the pivot at 0.5, 0.5 is the view's
        // centre; both axes grow from 0 to full size.
        Animation scaleInAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        scaleInAnimation.setDuration(300L);
        scaleInAnimation.setInterpolator(new AccelerateInterpolator());
        // Fill must be enabled for setFillAfter to take effect, which leaves the final
        // transformation in place after the animation ends.
        scaleInAnimation.setFillEnabled(true);
        scaleInAnimation.setFillAfter(true);
        return scaleInAnimation;
    }

    public static Animation createScaleOutAnimation() {
        // Mirror of the scale-in: it shrinks from full size to 0 about the centre, and with
        // fill-after the view stays collapsed.
        Animation scaleOut = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        scaleOut.setDuration(300L);
        scaleOut.setInterpolator(new AccelerateInterpolator());
        scaleOut.setFillEnabled(true);
        scaleOut.setFillAfter(true);
        return scaleOut;
    }

    public static Animation createSlideInAnimation() {
        // These values are fractions of the view's own size: x stays put and y moves from one full height below to 0.
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        slideIn.setDuration(300L);
        slideIn.setInterpolator(new AccelerateInterpolator());
        slideIn.setFillEnabled(true);
        slideIn.setFillAfter(true);
        return slideIn;
    }

    public static Animation createSlideOutAnimation() {
        // Same relative form, with y moving from 0 to one full height below.
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        slideOut.setDuration(300L);
        slideOut.setInterpolator(new AccelerateInterpolator());
        slideOut.setFillEnabled(true);
        slideOut.setFillAfter(true);
        return slideOut;
    }
}
