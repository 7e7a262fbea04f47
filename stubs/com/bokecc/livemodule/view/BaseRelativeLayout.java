// Stand-in for com.bokecc.livemodule.view.BaseRelativeLayout (CC live UI module, not served): base of
// the module's panels; builds its views on creation and shows toasts from any thread.
package com.bokecc.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

public abstract class BaseRelativeLayout extends RelativeLayout {
    protected Context mContext;

    public BaseRelativeLayout(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public abstract void initViews();

    public void toastOnUiThread(final String msg) {
        post(() -> Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show());
    }
}
