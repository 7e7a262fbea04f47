package com.galnevex.studyplatform.base;

import androidx.appcompat.app.ActionBar;

import com.galnevex.studyplatform.BaseActivity;

/**
 * Base of the full-screen live/replay rooms: the app's BaseActivity plus hiding the action bar.
 */
public class Base2Activity extends BaseActivity {

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, so there is then nothing
        // to hide.
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
