/*
 * Sets the title and asks the under-age presenter once, on creation, for the visitor's info; the
 * answer arrives through the two callbacks. The success callback picks the guardian out of the
 * user info and writes a status line and the guardian's details. The failure callback only changes
 * the status line.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.underage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.TalkerGuardianRespVO;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoUnderageCheck;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoUnderageCheckPresent;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Under-age check of the visitor: a minor books only once a guardian's information has been
 * reviewed (audit state 1) and the guardian has passed the face check (auth state 1). Shows the
 * guardian on record and how far the check has got.
 */
@ContentView(R.layout.activity_psycho_underage_check_detail_layout)
public class PsyUnderAgeCheckDetailActivity extends BaseActivity implements IPsychoUnderageCheck {

    @ViewInject(R.id.title)
    private CommonTitleView title;
    @ViewInject(R.id.underage_state_tv)
    private TextView stateTv;
    @ViewInject(R.id.guardian_name_tv)
    private TextView nameTv;
    @ViewInject(R.id.guardian_id_card_tv)
    private TextView idCardTv;
    @ViewInject(R.id.guardian_phone_tv)
    private TextView phoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        title.setTitle("未成年人认证");
        new PsychoUnderageCheckPresent(this, this).getPsychoVisitorInfo();
    }

    @Override
    public void onObtainPsychoConsultUserInfo(PsychoConsultUserInfo userInfo) {
        // A null user info and a user without a guardian are treated alike: only the prompt to
        // submit guardian information shows, and the detail lines are hidden.
        TalkerGuardianRespVO guardian = userInfo == null ? null : userInfo.getGuardianVO();
        if (guardian == null) {
            stateTv.setText("未成年人预约咨询，需由监护人提交信息并通过审核");
            nameTv.setVisibility(View.GONE);
            idCardTv.setVisibility(View.GONE);
            phoneTv.setVisibility(View.GONE);
            return;
        }
        // The checks run in order, audit first and then face auth, so a guardian not yet reviewed
        // shows the waiting text whatever the auth state. For example, audit 1 with auth 0 asks
        // for the face check.
        if (guardian.getAuditState() != 1) {
            stateTv.setText("监护人信息审核中，请耐心等待");
        } else if (guardian.getAuthState() != 1) {
            stateTv.setText("审核已通过，请监护人完成人脸识别认证");
        } else {
            stateTv.setText("认证已通过");
        }
        // The details are shown in every case past the null check, including while the review is
        // still pending.
        nameTv.setText("监护人：" + guardian.getRealName());
        idCardTv.setText("身份证号：" + guardian.getIdCard());
        phoneTv.setText("手机号：" + guardian.getPhone());
    }

    @Override
    public void onGetPsychoConsultUserInfoFailed() {
        // A failure leaves the guardian lines as laid out and changes only the status text.
        stateTv.setText("获取认证信息失败");
    }
}
