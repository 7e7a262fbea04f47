/*
 * Shows the floating call window's content: a hint, an audio icon and a call time, all inflated
 * from one layout. Taps anywhere on the view are passed to a single no-argument listener that the
 * caller sets. A hang-up event on the event bus channel "data_bus_key_hup_up" stops
 * ConsultFloatWindowService, and that service's onDestroy then removes this view from the window
 * manager. The observer is registered at construction, registered again on attach and removed on
 * detach.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.galnevex.livedatabus.LiveDataBus;
import com.tencent.qcloud.tuikit.tuicallkit.R;

/**
 * 视频聊天等待加入浮窗页面
 */
public class ConsultFloatCallView extends RelativeLayout {
    private static final int UPDATE_INTERVAL = 300;
    private static final int MESSAGE_LAYOUT_EMPTY = 1;
    private static final int MESSAGE_VIEW_EMPTY = 2;
    private static final int UPDATE_COUNT = 3;

    private ImageView mImageAudio;
    private TextView mTextHint;
    private TextView mTextTime;
    private final Context mContext;
    private OnClickListener mOnClickListener;

    private int mCount = 0;

    private Observer<Object> mHangUpObserver;

    public ConsultFloatCallView(Context context) {
        super(context);
        this.mContext = context;
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.consultcalling_floatwindow_layout, this);
        this.mTextHint = (TextView) this.findViewById(R.id.tv_float_hint);
        this.mImageAudio = (ImageView) this.findViewById(R.id.float_audioView);
        this.mTextTime = (TextView) this.findViewById(R.id.tv_float_time);
        // This calls View's own setOnClickListener, chosen by the argument type. It forwards each
        // tap to the nested listener, so callers need no View argument.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConsultFloatCallView.this.mOnClickListener != null) {
                    ConsultFloatCallView.this.mOnClickListener.onClick();
                }

            }
        });
        // 收到挂断事件时关闭浮窗服务
        this.mHangUpObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                ConsultFloatWindowService.stopService(mContext);
            }
        };
        LiveDataBus.get().with("data_bus_key_hup_up").observeForever(this.mHangUpObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the observer first keeps it registered only once, because the constructor has
        // already added it before the first attach.
        LiveDataBus.get().with("data_bus_key_hup_up").removeObserver(this.mHangUpObserver);
        LiveDataBus.get().with("data_bus_key_hup_up").observeForever(this.mHangUpObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveDataBus.get().with("data_bus_key_hup_up").removeObserver(this.mHangUpObserver);
    }

    public void enableCallingHint(boolean isVisibility) {
        this.mTextHint.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void updateCallTimeView(String time) {
        this.mTextTime.setText(time);
        // TextUtils.isEmpty treats null as empty. INVISIBLE keeps the text's layout space, so the
        // window does not change size when a time appears or is cleared.
        this.mTextTime.setVisibility(TextUtils.isEmpty(time) ? INVISIBLE : View.VISIBLE);
    }

    /**
     * Overloads View.setOnClickListener with the nested interface. Passing null makes taps do
     * nothing.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
