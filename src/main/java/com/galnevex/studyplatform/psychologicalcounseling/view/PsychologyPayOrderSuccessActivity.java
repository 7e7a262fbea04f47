/*
 * Screen shown after a consultation order is paid. It shows the order summary and a WeChat contact
 * card whose code image can be saved and whose account name can be copied. onCreate sets the
 * layout, creates the presenter with this activity as callback, and asks for the call
 * configuration only for a logged-in user. initView binds the views and listeners, then initData
 * requests the order detail and the WeChat info. Results arrive through onObtainOrderDetail and
 * onObtainChatCodeInfo, and onSmsSend leads to an IM login. The other IPsychoConsultOrderDetail
 * callbacks are empty.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsyCreateChoOrderModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoFaceIAuthInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderDetailPresent;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.io.File;
import java.util.List;

public class PsychologyPayOrderSuccessActivity extends BaseActivity implements IPsychoConsultOrderDetail {
    // IM SDK app id (placeholder)
    private static final int IM_SDK_APP_ID = 0;

    NiceImageView nameIM;

    TextView consultantNameTV;

    TextView consultantAmountTV;

    TextView consultantForNameTV;

    TextView consultantOrderTimeTV;

    TextView consultantTimeTV;

    TextView weixinNameTV;

    ImageView weixinCodeIm;

    TextView weixinCopyTv;

    View save;

    PsychoConsultOrderDetailPresent psychoConsultOrderDetailPresent;

    /**
     * Read from the "orderId" extra in initData. It is null if the launching intent lacks that
     * extra.
     */
    private String orderId = "";

    /**
     * Set only by the image loader's success callback in onObtainChatCodeInfo. While it is null,
     * saving the code image does nothing.
     */
    private BitmapDrawable bitmapDrawable;

    private Bitmap mBitmap;

    /**
     * Each holds the latest result from the presenter. The chat code model is replaced only by a
     * non-null result, so copyText keeps working from the last good one.
     */
    private PsychoOrderDetailModel mPsychoDetail;
    private PsychoChatCodeInfoModel mPsychoChatCodeInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_psycho_pay_order_successl_layout);
        psychoConsultOrderDetailPresent = new PsychoConsultOrderDetailPresent(this, this);
        if (User.isLogin(this)) {
            psychoConsultOrderDetailPresent.getCallConfig();
        }
        // initView must run before initData so the views exist before any presenter callback tries
        // to fill them.
        initView();
        initData();
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        psychoConsultOrderDetailPresent.getPsychoConsultantOrderDetail(orderId);

        psychoConsultOrderDetailPresent.getWeiXinInfo();
    }

    private void initView() {
        nameIM = findViewById(R.id.consultant_avater);
        consultantNameTV = findViewById(R.id.consultant_name);
        consultantAmountTV = findViewById(R.id.consultant_amount);
        consultantForNameTV = findViewById(R.id.consultant_for_name);

        consultantOrderTimeTV = findViewById(R.id.consultant_order_time);
        consultantTimeTV = findViewById(R.id.consultant_time);
        weixinNameTV = findViewById(R.id.weixin_number);
        weixinCodeIm = findViewById(R.id.weixin_code);
        weixinCopyTv = findViewById(R.id.weixin_copy);
        weixinCopyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
            }
        });
        save = findViewById(R.id.view_save);
        // A long press, not a tap, saves the code image. Returning true consumes the event.
        save.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToSysAlbum(v.getContext());
                return true;
            }
        });
    }

    /**
     * Needs a non-null mPsychoDetail with a non-null appointment; onObtainOrderDetail only calls
     * it after the null check.
     */
    private void setView() {
        YWImageLoader.loadCircleCrop(nameIM, mPsychoDetail.getTalkerAvatarUrl());
        consultantNameTV.setText(mPsychoDetail.getTalkerNickName());
        consultantAmountTV.setText("￥" + mPsychoDetail.getRealFee());
        consultantForNameTV.setText(mPsychoDetail.getNickname());
        consultantOrderTimeTV.setText( mPsychoDetail.getCreateTime());
        // The appointment line reads date, a space, then start and end times joined by a hyphen.
        consultantTimeTV.setText(mPsychoDetail.getAppoint().getAppointDate()+" "+mPsychoDetail.getAppoint().getAppointStartTime()+"-"+mPsychoDetail.getAppoint().getAppointEndTime());
    }


    @Override
    public void onObtainOrderDiscount(List<PsychoOrderDiscountModel> psychoDiscountModels) {

    }

    @Override
    public void onObtainOrderDiscountFailed() {

    }

    @Override
    public void onZeroPaySuccess() {

    }

    @Override
    public void onZeroPayFailed() {

    }

    @Override
    public void onObtainPsychoConsultUserInfo(PsychoConsultUserInfo psychoConsultUserInfo) {

    }

    @Override
    public void onGetPsychoConsultUserInfoFailed() {

    }

    @Override
    public void onCreateOrderSuccess(PsyCreateChoOrderModel psyCreateChoOrderModel) {

    }

    @Override
    public void onObtainDetail(PsychoDetailModel psychoDetailModel) {

    }

    @Override
    public void onObtainFace(PsychoFaceIAuthInfo psychoFaceIAuthInfo) {

    }

    @Override
    public void onObtainFaceFailed() {

    }

    @Override
    public void onDialogError(String errorMsg) {

    }

    @Override
    public void onCreateOrderFail() {

    }

    @Override
    public void onObtainOrderDetail(PsychoOrderDetailModel psychoOrderDetailModel) {
        // The field is assigned before the null check, so a null result also clears the previous
        // detail. In that case it shows a toast and leaves the views unchanged.
        mPsychoDetail = psychoOrderDetailModel;
        if (psychoOrderDetailModel == null) {
            ToastUtils.setToast("数据获取失败");
            return;
        }
        setView();
    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onGetDetailFailed() {

    }

    @Override
    public void onPostOrderDetailFail() {

    }

    @Override
    public void onPostOrderDetailSuccess() {

    }


    @Override
    public void onObtainChatCodeInfo(PsychoChatCodeInfoModel psychoChatCodeInfoModel) {
        // A null result is ignored, so the previous image, name and copy state stay in place.
        if (psychoChatCodeInfoModel != null) {
            mPsychoChatCodeInfoModel = psychoChatCodeInfoModel;
            // Glide fills the image view. The YWImageLoader load that follows is the one whose
            // callback keeps the drawable that saveImageToSysAlbum uses.
            Glide.with(this).load(psychoChatCodeInfoModel.getCfgAvatarUrl()).into(weixinCodeIm);
            YWImageLoader.loadImage(weixinCodeIm, psychoChatCodeInfoModel.getCfgAvatarUrl(), null, new OnImageListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // The cast assumes the loader delivers a BitmapDrawable.
                    bitmapDrawable = (BitmapDrawable) drawable;
                }

                @Override
                public void onFail(String msg) {

                }
            });
            // With no account name, the name and copy controls become invisible but keep their
            // layout space.
            if (TextUtils.isEmpty(psychoChatCodeInfoModel.getCfgWxName())) {
                weixinNameTV.setVisibility(View.INVISIBLE);
                weixinCopyTv.setVisibility(View.INVISIBLE);
            } else {
                weixinNameTV.setText("微信号："+psychoChatCodeInfoModel.getCfgWxName());
                weixinNameTV.setVisibility(View.VISIBLE);
                weixinCopyTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onObtainChatCodeInfoFail() {

    }

    /**
     * Copies only the account name, not the "微信号：" prefix shown in the view. It returns silently
     * when no info has arrived or the name is empty.
     */
    private void copyText() {
        if (mPsychoChatCodeInfoModel != null) {
            String copyStr = mPsychoChatCodeInfoModel.getCfgWxName();
            if (TextUtils.isEmpty(copyStr)) {
                return ;
            }
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is empty and only the text matters. A toast confirms the copy.
            cmb.setPrimaryClip(ClipData.newPlainText("", copyStr));
            ToastUtils.setToast("已复制");
        }
    }

    /**
     * Does nothing until the code image has loaded, and shows a failure toast if the drawable has
     * no bitmap.
     */
    public void saveImageToSysAlbum(Context context) {
        if (bitmapDrawable == null) {
            return ;
        }
        mBitmap = bitmapDrawable.getBitmap();
        if (null == mBitmap) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            // 保存的Bitmap为空
            return;
        }
        String bitmapName = "HaiGouShareCode";
        // insertImage returns null when the image could not be added to the system gallery. That
        // case shows the failure toast and skips the broadcasts.
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, bitmapName, "") == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // After a successful insert, it sends a media refresh broadcast chosen by API level.
        // KitKat and later get a file scan for a name built from the current time in milliseconds;
        // older versions get a mount broadcast for external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String filePath = "siyuanxinli" + System.currentTimeMillis() + ".png";
            File file = new File(filePath);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        // The success toast follows any successful insert, whichever broadcast was sent.
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSmsSend() {
        // Receiving this callback is the only thing that starts the IM login.
        init1();
    }

    private void init1() {
        // Needs a non-empty signature stored under "configUser" and a logged-in user; otherwise it
        // returns without logging in.
        String userSig = MMKVUtils.getString("configUser");
        if (TextUtils.isEmpty(userSig)) {
            return;
        }
        User user = com.aldatra.xinling.base.model.User.getUser(this);
        if (user == null) {
            return;
        }
        // Logs in with the user's student id as the IM user id. Success and failure are only
        // logged, and nothing on screen changes.
        TUILogin.login(StudyApplication.sApp, IM_SDK_APP_ID, user.getStudentId(), userSig, new TUICallback() {
            @Override
            public void onSuccess() {
                Debug.d(TAG, "login success");

            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                Debug.e(TAG, "login failed, errorCode: " + errorCode + " msg:"+ errorMsg);
            }
        });
    }
}
