/*
 * Single-method callback that lets callers open a screen from a supplied Context.
 */
package com.aldatra.xinling.base.net;

import android.content.Context;

public interface LoginCallBack {
    void startActivity(Context context);
}
