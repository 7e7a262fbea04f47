/*
 * Shows the user's current phone number and opens the mobile-number input screen in update mode.
 * The number displays as "+", the nation code, a space and the number, and nothing is set when
 * getValidPhoneExt is null.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.model.User;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

    @ViewInject(R.id.phone)
    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        User user = User.getUser(this);
        if (user.getValidPhoneExt() != null) {
            phoneText.setText("+" + user.getNation() + " " + user.getValidPhoneExt());
        }
    }

    @Event(R.id.call_btn)
    private void call(View view) {
        // Ignores taps rejected by isValidClick, then launches the input screen and calls
        // BaseActivity's back() straight away.
        if (!XClickUtil.isValidClick()) return;
        InputMobile2Activity.startWithUpdateMobile(this);
        back();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
