/*
 * Shows a prompt text and a login button. The text can be given through setContent before or after
 * the view exists: it is stored and also written to the view if the view is already injected, and
 * onActivityCreated applies the stored text once the view exists. The button opens LoginActivity.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.aldatra.xinling.base.abstracts.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 游客状态：未登录时占用需要登录的页签，提示并引导去登录
 */
@ContentView(R.layout.fragment_login)
public class LoginFragment extends BaseFragment {

    @ViewInject(R.id.content)
    private TextView contentText;

    private String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView, fills the @ViewInject field and binds
        // the @Event method.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a content set by the host, the layout's own text stays.
        if (content != null) {
            contentText.setText(content);
        }
    }

    public void setContent(String content) {
        this.content = content;
        // Before onCreateView the TextView is still null, so the text is only stored here and
        // written later in onActivityCreated.
        if (contentText != null) {
            contentText.setText(content);
        }
    }

    @Event(R.id.login)
    private void login(View view) {
        LoginActivity.start(getActivity());
    }
}
