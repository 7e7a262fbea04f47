/*
 * Shows the user's answerer star level in a dialog and closes when the dialog goes. onCreate
 * creates a MainTablePresent with this activity as its view and asks it for the init parameters
 * and the user's info. When the parameters arrive in onGetInitParam, the star dialog opens and the
 * presenter is asked to hide the grade dialog. The remaining IMainTableActivity callbacks are
 * empty. Any dismissal of the dialog finishes the activity, and its OK button may first open the
 * user's page.
 */
package com.galnevex.studyplatform.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.UserPubActivity;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.modelx.InitParam;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.galnevex.studyplatform.syinterface.IMainTableActivity;
import com.aldatra.xinling.base.model.User;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_user_grade)
public class UserGradeActivity extends BaseActivity implements IMainTableActivity {

    /**
     * Created in onCreate; its results arrive through this class's IMainTableActivity callbacks.
     */
    private MainTablePresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new MainTablePresent(this,this);
        present.getInitParam(true);//获取等级
        present.fetchUserInfo();//获取个人信息
    }

    @Override
    public void onObtainTag(List<TagModel> tags) {

    }

    @Override
    public void onGetInitParam(InitParam param, boolean isNight) {
        // A null result leaves the screen open with no dialog.
        if (param == null) {
            return;
        }
        showQuestionUpgrade2Dialog(this,param.getUserStar());//等级查看
        // Called only after the dialog is shown, so the hide request follows a successful load.
        present.hideUserGradeDialog();//红点隐藏接口
    }

    @Override
    public void onLiveLogin() {

    }

    @Override
    public void onLiveFailed(String result) {

    }

    @Override
    public void onObtainUserSign(String result) {

    }

    @Override
    public void onGetGuangGao(String result) {

    }

    @Override
    public void onGetFailed() {

    }


    /**
     * star picks the label: 1 to 6 map to one through six stars, so 3 gives 优秀答主 三星; any other
     * value keeps the layout's own text.
     */
    void showQuestionUpgrade2Dialog(final Context context, int star) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View titleView = mInflater.inflate(R.layout.dialog_question_upgrade2, null);
        AlertDialog.Builder title2 = new AlertDialog.Builder(context, R.style.AlertDialogStyle).setView(titleView);
        title2.setCancelable(true);

        final AlertDialog dialog = title2.create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A negative y offset moves the dialog up by 250 pixels from where the window would place
        // it.
        params.y = -250;
        dialog.getWindow().setAttributes(params);
        // Shown before the label is set; the text still updates because titleView is the dialog's
        // own view.
        dialog.show();

        TextView star_text = (TextView) titleView.findViewById(R.id.star_text);
        ImageView ok = (ImageView) titleView.findViewById(R.id.ok);
        switch (star) {
            case 1:
                star_text.setText("优秀答主 一星");
                break;
            case 2:
                star_text.setText("优秀答主 二星");
                break;
            case 3:
                star_text.setText("优秀答主 三星");
                break;
            case 4:
                star_text.setText("优秀答主 四星");
                break;
            case 5:
                star_text.setText("优秀答主 五星");
                break;
            case 6:
                star_text.setText("优秀答主 六星");
                break;
        }
        // Cancelling with back or pressing OK both dismiss the dialog, and each dismissal finishes
        // the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UserGradeActivity.this.finish();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
                public void onClick(View view) {
                    // The user page opens only when a logged-in user with a student id exists; the
                    // dialog closes either way.
                    if (User.getUser(context)!=null&&User.getUser(context) != null && User.getUser(context).getStudentId() != null)
                        UserPubActivity.start(context, User.getUser(context).getStudentId());
                    dialog.dismiss();
                    UserGradeActivity.this.finish();
                }
            });
    }

    /**
     * Passes no extras; everything shown is fetched by the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserGradeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for recreation, so a recreated screen fetches its data again.
        outState.clear();
    }
}
