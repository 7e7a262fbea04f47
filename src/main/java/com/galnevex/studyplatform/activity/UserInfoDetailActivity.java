/*
 * Shows the stored user's profile (avatar, nickname, sex, age, province, phone) and lets the user
 * replace the avatar or log out. Tapping the avatar checks camera and storage permissions, then
 * offers a gallery pick or a camera capture into a temp file. onActivityResult chains each result
 * into startPhotoZoom, which asks for a square 320x320 crop returned inline. setImageToView saves
 * that bitmap to IMGFILE and uploads it through present. A successful upload triggers
 * userFragmentPresent.fetchUserInfo, and refreshUser then reloads the stored User and rebinds the
 * avatar.
 */
package com.galnevex.studyplatform.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.alibaba.mtl.log.a_2;
import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.UserFragmentPresent;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.syinterface.IUserFragment;
import com.galnevex.studyplatform.syinterface.IUserInfoDetailActivity;
import com.galnevex.studyplatform.view.CircleImageView;
import com.galnevex.studyplatform.view.NameValueItemView;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.ImageHelper;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_user_detail)
public class UserInfoDetailActivity extends BaseActivity implements IUserInfoDetailActivity,IUserFragment {

    /**
     * Dialog labels for gallery and camera; index 0 and 1 match the cases in showPicDialog's
     * switch.
     */
    private final String[] items = new String[] { "选择本地图片", "拍照" };
    /* 头像名称 */
    private File IMGFILE;
    /**
     * The camera writes its capture to IMGFILETEMP, which is then cropped; the cropped avatar
     * lands in IMGFILE before upload. Both paths sit under userinfo/ in the app's SD package path.
     */
    private File IMGFILETEMP;
    /**
     * Codes 0 and 1 start a pick or capture, and code 2 carries the crop back; onActivityResult
     * dispatches on these values.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    private SharedPreferences mSp;
    private UserInfoDetailActivity mContext = this;
    private UserInfoDetailActivityPresent present;
    private UserFragmentPresent userFragmentPresent;
    private User user;
    @ViewInject(R.id.photo)
    private CircleImageView mUserIcon;
    @ViewInject(R.id.nickname)
    private NameValueItemView nickNameView;
    @ViewInject(R.id.sex)
    private NameValueItemView sexView;
    @ViewInject(R.id.age)
    private NameValueItemView ageView;
    @ViewInject(R.id.qq)
    private NameValueItemView provenceView;
    @ViewInject(R.id.phone)
    private NameValueItemView phoneView;
    @ViewInject(R.id.exit)
    private Button extBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        IMGFILETEMP = new File(CommonTools.getSdPackagePath(this)+"userinfo/faceImage_temp.jpg");
        IMGFILE = new File(CommonTools.getSdPackagePath(this)+"userinfo/faceImage.jpg");

        // The userinfo folder is created up front so the camera output and saveBitmap2File have an
        // existing directory; the result of mkdirs is not checked.
        File parent = IMGFILE.getParentFile();
        if(!parent.exists())
        {
            parent.mkdirs();
        }

        // This activity is passed as the callback to both presenters: as IUserInfoDetailActivity
        // for the upload and as IUserFragment, whose refreshUser it implements.
        present = new UserInfoDetailActivityPresent(this,this);
        userFragmentPresent = new UserFragmentPresent(this,this);
        // If no user is stored, initUI still sets the row labels but leaves all values and the
        // avatar untouched.
        user= User.getUser(this);

        initUI();
    }

    private void initUI() {
        nickNameView.setName("昵称");
        sexView.setName("性别");
        ageView.setName("年龄");
        // This row is bound to the view with id qq, but it is labelled and filled as the province.
        provenceView.setName("省份");
        phoneView.setName("手机号");
        ageView.setDivideVisible(false);
        if(user!=null) {
            // A null URL shows the bundled placeholder; otherwise xUtils loads the URL and shows
            // the same placeholder while loading and on failure.
            if(user.getAvatarUrl() == null) {
                mUserIcon.setImageResource(R.mipmap.ic_user_detail_photo);
            }else
            {
                ImageOptions options = new ImageOptions.Builder()
                        .setFailureDrawableId(R.mipmap.ic_user_detail_photo)
                        .setLoadingDrawableId(R.mipmap.ic_user_detail_photo)
                        .build();
                x.image().bind(mUserIcon,user.getAvatarUrl(),options);

            }

            nickNameView.setValue(user.getNickname());
            sexView.setValue(user.getSex());
            ageView.setValue(user.getAge());
            phoneView.setValue(user.getPhone());
            provenceView.setValue(user.getProvince());
        }
    }

    @Event(R.id.photo)
    private void takePhoto(View v)
    {
        // If any one of the three permissions is missing, the explanation dialog appears instead
        // of the picker, so crop and upload never start.
        if(CheckPermission.isLackPermission(this,Manifest.permission.CAMERA) ||
                CheckPermission.isLackPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                CheckPermission.isLackPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            CheckPermission.showMissingPermissionDialog(this,"拍照及SD卡权限没有开启");
        }
        else
        {
            showPicDialog();
        }


    }

    @Event(R.id.exit)
    private void exit(View v)
    {
        // Clearing the token after logout makes the next start treat the user as logged out.
        User.logout(a_2.getContext());
        // commit writes synchronously, so the null token is stored before finish(); RESULT_OK
        // tells the caller that logout happened.
        mSp.edit().putString(Constant.SP_LOGIN_TOKEN, null).commit();
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 头像图片选择弹出框
     */
    private void showPicDialog() {

        new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 如果本地有相册,那么选择相册
                        Intent intent1 = new Intent();
                        // 此处设置类型为image
                        intent1.setType("image/*");
                        // CATEGORY_OPENABLE limits the chooser to content that can be opened as a
                        // stream, so the URI can later be resolved for cropping.
                        intent1.addCategory(Intent.CATEGORY_OPENABLE);
                        // 设置action类型
                        intent1.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent1, IMAGE_REQUEST_CODE);
                        break;
                    case 1:
                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output file is only requested when an SD card exists; without one,
                        // onActivityResult shows the no-storage alert instead of cropping.
                        if (CommonTools.sdCardIsExist()) {
                            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(IMGFILETEMP));

                        }
                        startActivityForResult(intent2, CAMERA_REQUEST_CODE);
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, captures and crops are ignored.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // getData is the content URI of the chosen image, which startPhotoZoom
                    // converts to a file path on API 19 and above.
                    startPhotoZoom(data.getData());

                    break;
                case CAMERA_REQUEST_CODE:
                    if (CommonTools.sdCardIsExist()) {
                        // The crop source is the temp file that the camera was told to write in
                        // showPicDialog.
                        startPhotoZoom(Uri.fromFile(IMGFILETEMP));
                    } else {
                        CommonTools.alert(mContext, "未找到存储卡，无法存储照片！", 2);
                    }

                    break;
                case RESULT_REQUEST_CODE:
                    // A crop result without an intent is skipped, so nothing is saved or uploaded.
                    if (data != null) {
                        setImageToView(data);

                    }
                    break;
            }
        }

        // super is reached for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }
    

    /**
     * Launches the crop action on the image. Below API 19 it passes the URI as is; from 19 on it
     * resolves the URI to a file path with getFilePath and passes a file URI. Aspect 1:1 with
     * 320x320 output and return-data true make the cropped bitmap come back in the "data" extra,
     * which setImageToView reads.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT < 19) {//4.4以前
            intent.setDataAndType(uri, "image/*");
        } else {

            String filePath = UserInfoDetailActivityPresent.getFilePath(this, uri);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
        }

        intent.putExtra("crop", "true");
        // 设置裁剪区域的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 设置裁剪区域的宽度和高度
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    
    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            // The cropped bitmap is written to IMGFILE, and that same file is uploaded.
            ImageHelper.saveBitmap2File(photo,IMGFILE,90);
            present.uploadPhoto(IMGFILE);
        }
    }

    @Override
    public void onUploadPhotoSuccess() {
        // The avatar view is not updated here; it changes only once the fetched profile reaches
        // refreshUser.
        userFragmentPresent.fetchUserInfo();
    }

    @Override
    public void refreshUser() {
        // The stored user is re-read to pick up the new avatar URL. Unlike initUI, there is no
        // null-URL branch and the text rows are not refreshed.
        user= User.getUser(this);
        ImageOptions options = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.ic_user_detail_photo)
                .setLoadingDrawableId(R.mipmap.ic_user_detail_photo)
                .build();
        x.image().bind(mUserIcon,user.getAvatarUrl(),options);
    }
}
