/*
 * Shows the help center: a list of common questions loaded through HelpPresent, plus entries to
 * three study-center tabs, feedback, online chat and phone service. onCreate injects the views,
 * builds the presenter and asks it for the questions, which come back through the HelpView
 * callback onGetCommonQA and fill the list. Most entry points send a logged-out user to
 * LoginActivity instead of their target.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.kuaishang.kssdk.util.KSIntentBuilder;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewForHelpCenterActivitys;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.modelx.CommonQAModel;
import com.galnevex.studyplatform.present.HelpPresent;
import com.galnevex.studyplatform.syinterface.HelpView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.view.ListViewNoScroll;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_help)
public class HelpActivity extends BaseActivity implements HelpView {

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.user_photo)
    private ImageView userImageView;//头像

    @ViewInject(R.id.listview)
    private ListViewNoScroll listView;

    @ViewInject(R.id.yiJianFanKui)
    private TextView yiJianFanKui;

    HelpPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @ViewInject fields and binds the @Event handlers; titleView is read further
        // down, so this call has to come first.
        x.view().inject(this);

        present = new HelpPresent(this,this);

        // The answer arrives in onGetCommonQA, which sets a new adapter on the list.
        present.getCommonQA();

        User user = User.getUser(this);
        if(user!=null) {
            x.image().bind(userImageView, user.getAvatarUrlExt(), ImageUtil.getUserImageOptions());
        }

        // Reuses the title bar's right text button as the entry to feedback history; logged-out
        // users go to login instead.
        TextView btn = titleView.getRightTopTextBtn();
        btn.setText("我的反馈");
        btn.setTextColor(getResources().getColor(R.color.color_217FFF));
        btn.setOnClickListener(v->{
            if(!User.isLogin(this)){
                LoginActivity.start(this);
                return;
            }
            go(HelpFeedbackHistoryActivity.class);
        });
    }

    @Event(value = R.id.yiJianFanKui)
    private void yiJianFanKui(View view){
        if(!User.isLogin(this)){
            LoginActivity.start(this);
            return;
        }
        go(HelpFeedbackActivity.class);
    }

    @Event(value = R.id.studyCenter1)
    private void gotoStudyCenter1(View view){
        // A click that XClickUtil.isValidClick rejects is dropped before the login check. The
        // three study-center handlers differ only in the index 0, 1 or 2 they pass, which becomes
        // the starting tab there.
        if(!XClickUtil.isValidClick()){return;}
        if(!User.isLogin(this)){
            LoginActivity.start(this);
            return;
        }
        HelpStudyCenterActivity.startActivity(this,0);
    }

    @Event(value = R.id.studyCenter2)
    private void gotoStudyCenter2(View view){
        if(!XClickUtil.isValidClick()){return;}
        if(!User.isLogin(this)){
            LoginActivity.start(this);
            return;
        }
        HelpStudyCenterActivity.startActivity(this,1);
    }

    @Event(value = R.id.studyCenter3)
    private void gotoStudyCenter3(View view){
        if(!XClickUtil.isValidClick()){return;}
        if(!User.isLogin(this)){
            LoginActivity.start(this);
            return;
        }
        HelpStudyCenterActivity.startActivity(this,2);
    }

    @Event(value = R.id.onlineService)
    private void onlineService(View view){
        if(!XClickUtil.isValidClick()){return;}
        if(User.isLogin(this)) {
            // The intent comes from the kssdk KSIntentBuilder and opens its chat screen; only
            // logged-in users reach it.
            Intent intent = new KSIntentBuilder(HelpActivity.this)
                    .build();//初始化builder对象
            startActivity(intent);//启动聊天
        }else{
            LoginActivity.start(this);
        }
    }

    @Event(value = R.id.telService)
    private void startTelService(View view){
        // tal runs only when checkPhone returns true; otherwise the click does nothing here.
        if(SystemUtil.checkPhone(this)){/*检测是否可拨打电话*/
            SystemUtil.tal(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty grantResults array, which Android delivers when
        // a request is interrupted, counts as a denial and shows the toast.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.tal(this);
            } else {
                Toast.makeText(HelpActivity.this, "权限被拒绝，无法拨打电话", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onGetCommonQA(List<CommonQAModel> list) {

        listView.setAdapter(new QuickAdapter<CommonQAModel>(this, R.layout.adapter_common_qa, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, CommonQAModel item) {
                helper.setText(R.id.title,item.getTitle());
            }
        });


        // position indexes the same list given to the adapter, so row n opens question n with its
        // describes text and title.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CommonQAModel mode = list.get(position);
            WebViewForHelpCenterActivitys.startWebWithData(this, mode.getDescribes(), mode.getTitle());
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything just saved, so a recreated activity starts with
        // an empty bundle and requests the questions again.
        outState.clear();
    }
}
