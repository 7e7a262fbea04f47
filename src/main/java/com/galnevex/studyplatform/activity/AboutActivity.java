/*
 * Shows an about screen. After xUtils injects the version label, onCreate fills it once with the
 * app name string resource, a literal "V", and the version name returned by
 * CommonTools.getAppVersionName.
 */
package com.galnevex.studyplatform.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.util.CommonTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_about)
public class AboutActivity extends BaseActivity{
    @ViewInject(R.id.version)
    TextView versionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the next line, because versionText is only assigned by
        // xUtils.
        x.view().inject(this);
        versionText.setText(getResources().getText(R.string.app_name) + "V" + CommonTools.getAppVersionName(this));
    }
}
