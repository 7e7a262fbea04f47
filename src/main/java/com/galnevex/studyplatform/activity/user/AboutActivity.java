/*
 * Shows the app version and links to the user service, privacy and course service agreements. When
 * the user is logged in and StudyApplication.isAgreen is set, CourseAgreementPresent fetches the
 * course agreement, which comes back in onAgreement and is kept in the static mAgreementMode. The
 * course-agreement row opens that stored agreement, and the row with its divider becomes visible
 * when the agreement's state is 1.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.common.WebViewActivityTime;
import com.galnevex.studyplatform.activity.course.interfaces.ICourseAgreementView;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.course.present.CourseAgreementPresent;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.UmengUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_about)
public class AboutActivity extends BaseActivity implements ICourseAgreementView {

    @ViewInject(R.id.version)
    TextView versionText;

    @ViewInject(R.id.kechengfuwuxieyi)
    private RelativeLayout kechengfuwuxieyiView;

    @ViewInject(R.id.kechengfuwuxieyiline)
    private View kechengfuwuxieyiline;

    /**
     * Both fields are static, so the presenter and the last fetched agreement outlive this
     * activity and are shared by every instance; a later instance can open an agreement it did not
     * fetch itself.
     */
    static CourseAgreementPresent courseAgreementPresent;
    static
    AgreementMode mAgreementMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // For example, a version name of "2.3.0" is shown as "V2.3.0".
        versionText.setText("V" + CommonTools.getAppVersionName(this));
        courseAgreementPresent = new CourseAgreementPresent(this, this);
        //登陆 已同意显示
        if (User.isLogin(AboutActivity.this) && StudyApplication.isAgreen) {
            courseAgreementPresent.agreement();
        }


    }

    @Event(R.id.yonghufuwuxieyi)
    private void yonghufuwuxieyi(View view) {
        // Each row returns early whenever XClickUtil.isValidClick rejects the tap.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        UmengUtil.event(this, "about_user_service");
        WebViewActivity.startWeb(this, Constant.PROTOCOL_URL, "");
    }

    @Event(R.id.yinsizhengce)
    private void yinsizhengce(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        UmengUtil.event(this, "about_privacy");
        WebViewActivity.startWeb(this, Constant.PRIVACY_URL, "");
    }

    @Event(R.id.kechengfuwuxieyi)
    private void kechengfuwuxieyi(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // Does nothing until an agreement with both content and id has arrived.
        if (mAgreementMode == null || mAgreementMode.getContent() == null || mAgreementMode.getAgreementId() == null) {
            return;
        }
        UmengUtil.event(this, "about_course_service");
        WebViewActivityTime.startWeb(this, mAgreementMode.getContent(), "用户课程服务协议", mAgreementMode.getAgreementId());
    }

    @Override
    public void onAgreement(AgreementMode mAgreementMode1) {
        mAgreementMode = mAgreementMode1;
        // Only state 1 sets the global isAgreen flag and reveals the row and its divider; any
        // other state stores the agreement but changes no views.
        if (mAgreementMode1.getAgreeState() == 1) {
            StudyApplication.isAgreen = true;
            kechengfuwuxieyiView.setVisibility(View.VISIBLE);
            kechengfuwuxieyiline.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onAgreementAgree() {


    }
    public void onEventMainThread(NotificationEvent ev) {

    }

}
