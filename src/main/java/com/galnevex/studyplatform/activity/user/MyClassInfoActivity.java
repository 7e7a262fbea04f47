/*
 * Shows one class passed in by the launching intent: its name, the head teacher's photo, name and
 * introduction, and a class image with copyable text beside it. onCreate injects the views, reads
 * the model and hands off to initUI, which fills or hides each section depending on which model
 * fields are blank. A long press on the class image draws that image view into a bitmap and saves
 * it to the gallery, and a tap on the text copies it to the clipboard. start packs the model under
 * the same extra key that onCreate reads.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.MyClassModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.CircleImageView;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.ImageHelper;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_myclass_info)
public class MyClassInfoActivity extends BaseActivity {

    @ViewInject(R.id.course_name)
    TextView courseNameText;
    @ViewInject(R.id.class_time)
    TextView courseTimeText;
    @ViewInject(R.id.banZhuRenInfo)
    private LinearLayout banZhuRenInfo;
    @ViewInject(R.id.barcode)
    private ImageView barcodeImage;
    @ViewInject(R.id.class_count_ll)
    private LinearLayout class_count_ll;
    @ViewInject(R.id.class_time_ll)
    private LinearLayout class_time_ll;
    @ViewInject(R.id.class_count)
    private TextView classCountText;
    @ViewInject(R.id.user_photo)
    private CircleImageView userPhotoImage;
    @ViewInject(R.id.user_name)
    private TextView userName;
    @ViewInject(R.id.user_info)
    private TextView userInfoText;
    @ViewInject(R.id.stu_info)
    private TextView stuText;
    @ViewInject(R.id.zxingInof)
    private LinearLayout zxingInof;
    @ViewInject(R.id.liness)
    private View liness;

    MyClassModel myClassModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The model must arrive as a Serializable extra under "extra_param", the key start uses;
        // any other launch leaves it null and initUI closes the screen.
        myClassModel = (MyClassModel) getIntent().getSerializableExtra("extra_param");
        initUI();
    }

    private void initUI() {
        // Returning right after finish keeps every later line from dereferencing the null model.
        if (myClassModel == null) {
            finish();
            return;
        }
        courseNameText.setText(myClassModel.getName());
        // The start date is held in seconds while Date takes milliseconds, so for example
        // 1600000000 becomes 1600000000000.
        courseTimeText.setText(CommonTools.formatSimpleDate(new Date(myClassModel.getStartDate() * 1000L)));
        classCountText.setText(myClassModel.getStudentCount() + "人");

        // A blank head teacher name hides the whole teacher block, photo and introduction
        // included, even when those fields are set.
        if (TextUtils.isEmpty(myClassModel.getHeadmaster())) {
            banZhuRenInfo.setVisibility(View.GONE);
        } else {
            x.image().bind(userPhotoImage, myClassModel.getAvatarUrl(), ImageUtil.getUserImageOptions());
            userName.setText(myClassModel.getHeadmaster());
            userInfoText.setText(myClassModel.getIntroduce());
        }

        if (TextUtils.isEmpty(myClassModel.getClassImg())) {
            zxingInof.setVisibility(View.GONE);
        } else {
            stuText.setText(myClassModel.getCopyStr());
            x.image().bind(barcodeImage, myClassModel.getClassImg(), ImageUtil.getDefaultImageOptions());
            // Returning false leaves the long press unconsumed, so Android goes on with its
            // default long-click handling after the save.
            barcodeImage.setOnLongClickListener(v -> {
                saveBitmap(v);
                CommonTools.alertSucc(MyClassInfoActivity.this, "二维码已保存到相册中");
                return false;
            });
        }
        // The divider is removed only when both sections above are hidden; one visible section
        // keeps it.
        if (TextUtils.isEmpty(myClassModel.getHeadmaster()) && TextUtils.isEmpty(myClassModel.getClassImg())) {
            liness.setVisibility(View.GONE);
        }
        // These two rows are hidden for every class, after their texts were already filled above.
        class_count_ll.setVisibility(View.GONE);
        class_time_ll.setVisibility(View.GONE);

    }

    /**
     * Copies whatever the label shows at click time, which initUI set from the model's copy
     * string.
     */
    @Event(R.id.stu_info)
    private void copyStuInfo(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", stuText.getText());
        cm.setPrimaryClip(mClipData);
        CommonTools.alertSucc(this, "复制成功");
    }

    /**
     * The bitmap takes the view's measured size, so the saved image matches what is on screen;
     * Bitmap.createBitmap throws if either size is zero, so the view must already be laid out.
     */
    private void saveBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        ImageHelper.saveBmp2Gallery(this, b, "class_barcode.png");
    }

    public static void start(Context context, MyClassModel model) {
        Intent intent = new Intent();
        intent.setClass(context, MyClassInfoActivity.class);
        intent.putExtra("extra_param", model);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the view and fragment state the framework just saved, so a
        // recreated screen rebuilds only from the intent.
        outState.clear();
    }
}
