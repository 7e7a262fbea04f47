/*
 * Abstract full-screen popup: subclasses supply a layout, view setup and the show and dismiss
 * animations, while this base wires an outside view and an animated view from that layout. show
 * places the window at the centre of the anchor's window and runs the show animation on the anim
 * view. dismissWithAnimation runs the dismiss animation and lets DismissAnimationListener close
 * the window when it ends. The dismissing flag and dismiss listener are shared with that listener
 * and with dismiss. Back key and outside taps lead to dismissal only when keyDismissEnabled or
 * outsideDismissEnabled is set.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.ui.util.ScreenUtils;

/**
 * 基础的popup window
 *
 */
public abstract class BasePopupWindow implements View.OnClickListener {
    protected PopupWindow popupWindow;
    private boolean outsideDismissEnabled = false;
    protected View contentView;
    protected Context context;
    View outsideView;
    View animView;
    protected View anchorView;
    OnPopupDismissListener dismissListener;
    /**
     * An outside click sets this before the dismiss animation starts, and it is cleared when the
     * window closes, so repeated outside taps during the animation do not restart it.
     */
    boolean dismissing = false;

    boolean keyDismissEnabled = false;
    /**
     * Both the window and the content view must take focus for the content view to receive key
     * events, and so for BackKeyListener to see the back key.
     */
    private void initPopupWindow() {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Animation style 0 turns off the window's own transition, so only the view animations
        // play.
        popupWindow.setAnimationStyle(0);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new BackKeyListener(this));
    }

    public BasePopupWindow(Context context) {
        // A zero width and height leave the anim view's size as declared in the layout.
        this(context, 0, 0);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        // getContentLayoutId runs before the subclass constructor body, so it must not depend on
        // subclass fields. The layout must contain id_popup_window_outside_view and
        // id_popup_window_anim_view, or the following lines throw a NullPointerException.
        contentView = LayoutInflater.from(context).inflate(getContentLayoutId(), null);
        outsideView = findViewById(R.id.id_popup_window_outside_view);
        animView = findViewById(R.id.id_popup_window_anim_view);
        ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
        if (width > 0) {
            // Width and height are in dp, so 300 at density 2 becomes 600 px.
            layoutParams.width = ScreenUtils.dp2px(context, width);
        }
        if (height > 0) {
            layoutParams.height = ScreenUtils.dp2px(context, height);
        }
        animView.setLayoutParams(layoutParams);
        outsideView.setClickable(true);// 这两行代码保证视图的点击事件不会向里面穿透
        outsideView.setOnClickListener(this);
        // The anim view also takes clicks, but onClick ignores its id, so taps on the content are
        // consumed without closing the popup.
        animView.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupWindowCompat.setWindowLayoutType(popupWindow, 1102);
        initPopupWindow();
        // initViews runs last, after the window exists and focus is configured, so subclasses can
        // look up views there; like getContentLayoutId, it runs before subclass fields are
        // initialised.
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_popup_window_outside_view && outsideDismissEnabled && !dismissing) {
            dismissing = true;
            dismissWithAnimation();
        }
    }

    /**
     * 设置外部界面的背景色
     *
     * @param intColor 颜色值
     */
    public void setOutsideBackgroundColor(int intColor) {
        outsideView.setBackgroundColor(intColor);
    }

    abstract public
    int getContentLayoutId();

    /**
     * 初始化视图
     */
    abstract public void initViews();

    /**
     * 获取页面控件
     */
    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 设置背景是否为透明
     */
    public void setBackgroundVisible(boolean visible) {
        if (visible) {
            // A new ColorDrawable is transparent, so neither branch draws a visible background.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        } else {
            popupWindow.setBackgroundDrawable(null);
        }
    }

    /**
     * 设置是否响应返回键
     */
    public void setFocusable(boolean focusable) {
        // This also sets keyDismissEnabled, so turning focus off both stops the window taking key
        // events and disables back-key dismissal.
        this.keyDismissEnabled = focusable;
        popupWindow.setFocusable(focusable);
    }

    /**
     * 设置点击外部是否关闭页面
     */
    public void setOutsideDismissEnabled(boolean enabled) {
        outsideDismissEnabled = enabled;
    }

    /**
     * 获取是否可以通过按键关闭
     */
    public boolean isKeyDismissEnabled() {
        return keyDismissEnabled;
    }

    public void setKeyDismissEnabled(boolean enabled) {
        keyDismissEnabled = enabled;
    }
   /**
     * 关闭事件１
     */
    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        this.dismissListener = listener;
    }

    public void dismiss() {
        // Closes at once with no animation and does nothing if the window is not showing, so the
        // listener fires only on a real close.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            dismissing = false;
            if (this.dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 关闭事件２
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // This is the PopupWindow's own listener and is called by popupWindow.dismiss, which both
        // dismiss and DismissAnimationListener use.
        popupWindow.setOnDismissListener(listener);
    }

    public void show(View anchorView) {
        // The anchor is stored even when the popup is already showing; a second show while visible
        // neither moves the window nor replays the animation.
        this.anchorView = anchorView;
        if (isShowing()) {
            return;
        }
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        animView.startAnimation(getShowAnimation());
    }

    /*显示动画*/
    abstract public Animation getShowAnimation();

    /*退出动画*/
    abstract public Animation getDismissAnimation();

    public void dismissWithAnimation() {
        if (popupWindow != null && popupWindow.isShowing()) {
                // The window stays open until this animation ends; the attached listener then
                // closes it and notifies the dismiss listener.
                Animation animation = getDismissAnimation();
                animation.setAnimationListener(new DismissAnimationListener(this));
                animView.startAnimation(animation);
        }
    }

    public interface OnPopupDismissListener {
        void onDismiss();
    }

    public interface OnPopupWindowDismissListener {
        void onDismiss();
    }

    /**
     * Inner class whose start and repeat callbacks do nothing, so subclasses only implement
     * onAnimationEnd; each instance needs an enclosing BasePopupWindow.
     */
    abstract class BaseAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
