// Stand-in for TIMCommon's BaseLightActivity (com.tencent.qcloud.tuikit.timcommon.component.activities):
// a chat screen with the chat kit's light theme laid over the app theme, so the kit's theme
// attributes (message text colours, tip bubble) resolve.
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuikit.tuichat.R;

public class BaseLightActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTheme().applyStyle(R.style.TUIChatLightTheme, true);
        super.onCreate(savedInstanceState);
    }
}
