/*
 * Shows a student's public profile with four pageable tabs of that student's questions and
 * answers, and lets the profile's owner change the avatar. onCreate records a visit and builds the
 * pager. onStart fetches the profile, and onGetUserPub fills the header; when getStuState() is 1
 * it also shows owner-only controls and appends a fourth page. The avatar change runs as a chain
 * of activity results: an optional permission screen, then gallery or camera, then a crop into
 * small.jpg, then decode, save to IMGFILE and upload. Files written along the way are removed in
 * onDestroy, and saved instance state is discarded.
 */
package com.galnevex.studyplatform.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.UserAnswerFragment;
import com.galnevex.studyplatform.fragment.UserFollowQFragment;
import com.galnevex.studyplatform.fragment.UserQuestionFragment;
import com.galnevex.studyplatform.fragment.UserZanAnswerFragment;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.UserPubModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.present.UserPubPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.syinterface.IUserPubView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_pub)
public class UserPubActivity extends BaseActivity implements IUserPubView, IQuestionView {

    @ViewInject(R.id.user_photo)
    private ImageView userPhoneImage;
    @ViewInject(R.id.user_name)
    private TextView nameText;
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.tab4)
    private TextView tabBtn4;
    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;
    @ViewInject(R.id.indicator4)
    private ImageView indicatorImage4;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.interduce)
    private TextView interduceText;
    @ViewInject(R.id.user_class)
    private TextView userClassText;
    @ViewInject(R.id.edit)
    private TextView editText;
    @ViewInject(R.id.user_photo_modify)
    private ImageView userPhoneModifyImage;
    @ViewInject(R.id.visit_count)
    private TextView visitCountText;
    @ViewInject(R.id.fans_count)
    private TextView fansCountText;
    @ViewInject(R.id.praise_count)
    private TextView praiseCountText;
    @ViewInject(R.id.tab4_layout)
    private ViewGroup tab4Layout;
    @ViewInject(R.id.follow)
    private TextView followText;
    @ViewInject(R.id.upload_photo_prompt)
    private TextView uploadPhotoPromptText;

    /**
     * Profile being shown. It is read from the "studentId" extra and passed to every tab fragment
     * and to each presenter request.
     */
    private String studentId;
    private FragmentAdapter adapter;
    private UserQuestionFragment questionFragment;
    private UserAnswerFragment userAnswerFragment;
    private UserZanAnswerFragment userZanAnswerFragment;
    private UserFollowQFragment userFollowQFragment;
    private UserPubPresent present;
    private List<Fragment> fragmentList;
    private UserPubModel userPub;
    /**
     * Index of the selected page. Tab clicks and page swipes set it, updateTabUI reads it, and
     * onActivityResult uses it to pick which fragment receives results.
     */
    private int currTab;
    private QuestionPresent questionPresent;
    /**
     * These three request codes chain the avatar flow. IMAGE_REQUEST_CODE and CAMERA_REQUEST_CODE
     * also equal the positions of their entries in items, so showPicDialog can pass the clicked
     * index straight to its switch.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Camera output target, while IMGFILE holds the cropped image re-encoded for upload. Both sit
     * under CommonTools.getSDPath and are deleted in onDestroy.
     */
    private File IMGFILETEMP;
    private File IMGFILE;
    /**
     * Crop output location. startPhotoZoom sets it and it is read when the crop result arrives.
     */
    private Uri captureFile;
    private final int REQUEST_LOGIN = 0x3;
    private final int REQUEST_USER_INFO = 0x4;
    /**
     * Order matters: index 0 opens the gallery and index 1 the camera, matching IMAGE_REQUEST_CODE
     * and CAMERA_REQUEST_CODE.
     */
    private final String[]   items = new String[] { "选择本地图片", "拍照" };
    private static final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * Permissions checked before the avatar dialog, and handed to PermissionActivity when the
     * check in startPhoto routes there.
     */
    final String[] PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The wait dialog opened here stays up until onGetUserPub closes it, which happens once the
     * getUserPub call from onStart delivers data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Fixed file names, so every run reuses the same two paths; onDestroy rebuilds the same
        // paths to delete them.
        IMGFILETEMP = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
        IMGFILE     = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
        studentId = getIntent().getStringExtra("studentId");
        questionPresent = new QuestionPresent(this, this);
        present = new UserPubPresent(this, this);
        showWaitDialog("加载中...");
        present.addViewCount(studentId);
        initUI();
    }

    /**
     * Every fragment gets the student id before the pager is built, and only the answer and
     * liked-answer fragments also get this activity. The list starts with three pages; the fourth
     * is added later in onGetUserPub.
     */
    private void initUI() {
        questionFragment = new UserQuestionFragment();
        userAnswerFragment = new UserAnswerFragment();
        userZanAnswerFragment = new UserZanAnswerFragment();
        userFollowQFragment = new UserFollowQFragment();
        questionFragment.setStuId(studentId);
        userAnswerFragment.setStuId(studentId);
        userZanAnswerFragment.setStuId(studentId);
        userFollowQFragment.setStuId(studentId);
        userAnswerFragment.setActivity(this);
        userZanAnswerFragment.setActivity(this);
        fragmentList = initFragementList();
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Keeps up to three pages on each side alive, so with at most four pages none are
        // destroyed while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Swipes keep currTab in step with the pager, so the tab highlight and result
            // forwarding follow the visible page.
            @Override
            public void onPageSelected(int arg0) {
                currTab = arg0;
                updateTabUI();
                viewPager.setCurrentItem(arg0);
            }
        });
    }


    /**
     * Runs each time the screen becomes visible, so the header refreshes after returning from
     * other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        present.getUserPub(studentId);
    }

    /**
     * Stores the model, whose states follow and startPhoto read later.
     */
    @Override
    public void onGetUserPub(UserPubModel userPub) {
        closeWaitDialog();
        this.userPub = userPub;
        visitCountText.setText(userPub.getViewCount());
        fansCountText.setText(userPub.getFollowCount());
        praiseCountText.setText(userPub.getPraiseCount());
        x.image().bind(userPhoneImage, userPub.getAvatarUrl(), ImageUtil.getUserImageOptions());
        nameText.setText(userPub.getNickname());
        // Star level gates parts of the header: below 2 hides the introduction, and 0 hides the
        // class label. For example, star 1 shows the class label but no introduction, while star 3
        // shows both.
        if (userPub.getUserStar() < 2) {
            interduceText.setVisibility(View.GONE);
        } else {
            interduceText.setVisibility(View.VISIBLE);
        }
        // The introduction text is set even when hidden, with a fixed placeholder when the
        // description is empty.
        if (StringUtil.isEmpty(userPub.getPersonalDesc())) {
            interduceText.setText("这个人很懒，什么也没写~");
        } else {
            interduceText.setText(userPub.getPersonalDesc());
        }
        if (userPub.getUserStar() == 0) {
            userClassText.setVisibility(View.GONE);
        } else {
            userClassText.setVisibility(View.VISIBLE);
            userClassText.setText(userPub.getUserStar() + "   优秀");
        }
        // A stuState of 1 shows edit, avatar change and the fourth tab. Otherwise the follow
        // button shows, labelled from followState, where 0 gives the not-yet-followed label.
        if (userPub.getStuState() == 1) {
            tab4Layout.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
            userPhoneModifyImage.setVisibility(View.VISIBLE);
            uploadPhotoPromptText.setVisibility(View.VISIBLE);
        } else {
            followText.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            userPhoneModifyImage.setVisibility(View.GONE);
            uploadPhotoPromptText.setVisibility(View.GONE);
            if (this.userPub.getFollowState() == 0) {
                followText.setText("关注");
            } else {
                followText.setText("已关注");
            }
        }
        // The contains() guard keeps the follow-question page from being added twice, since
        // getUserPub is called on every onStart and from onFlag and onDelFlag.
        if (this.userPub.getStuState() == 1) {
            if (!this.fragmentList.contains(this.userFollowQFragment))
                this.fragmentList.add(this.userFollowQFragment);
        }
        // Tells the pager the page list may have grown from three to four.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the opposite of the current followState and logs a matching analytics event. The wait
     * dialog closes on the next onGetUserPub, and onFlag and onDelFlag each request that refresh.
     */
    @Event(R.id.follow)
    private void follow(View view){
        if (userPub.getFollowState() == 0) {
            questionPresent.followUser(studentId, true);
            UmengUtil.event(this, "qa_interactive_attention");
        }
        else {
            questionPresent.followUser(studentId, false);
            UmengUtil.event(this, "qa_interactive_cancel_attention");
        }
        showWaitDialog("加载中...");
    }

    /**
     * Only acts on a loaded profile with stuState 1. Clicks rejected by XClickUtil.isValidClick
     * are dropped.
     */
    @Event(R.id.user_photo_modify)
    private void startPhoto(View view){
        if (!XClickUtil.isValidClick()) return;
        if (userPub == null || userPub.getStuState() != 1) return;
        CheckPermission checkPermission = new CheckPermission(UserPubActivity.this);
        // On API 23 and above, when permissionSet reports true for PERMISSION, the dialog is
        // deferred to PermissionActivity. Its result with REQUEST_PERMISSION_CODE reopens the
        // dialog in onActivityResult.
        if (Build.VERSION.SDK_INT >= 23 && checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startCarme(UserPubActivity.this,REQUEST_PERMISSION_CODE, PERMISSION);
        } else {
            showPicDialog();
        }
    }

    @Event(R.id.edit)
    private void edit(View view) {
        go(UserDetailModifyActivity.class);
    }

    /**
     * Order fixes the page index for each tab: 0 questions, 1 answers, 2 liked answers. tab4 maps
     * to the page appended at index 3.
     */
    private List<Fragment> initFragementList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(questionFragment);
        fragmentList.add(userAnswerFragment);
        fragmentList.add(userZanAnswerFragment);
        return fragmentList;
    }

    /**
     * Resets all four tabs to plain grey text with a hidden indicator, then highlights only the
     * tab at currTab. Values outside 0..3 leave all tabs plain.
     */
    private void updateTabUI() {
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);
        indicatorImage4.setVisibility(View.INVISIBLE);
        tabBtn1.setTextColor(0xff666666);
        tabBtn2.setTextColor(0xff666666);
        tabBtn3.setTextColor(0xff666666);
        tabBtn4.setTextColor(0xff666666);
        switch (currTab) {
            case 0:
                indicatorImage1.setVisibility(View.VISIBLE);
                tabBtn1.setTextColor(0xfff54640);
                break;
            case 1:
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn2.setTextColor(0xfff54640);
                break;
            case 2:
                indicatorImage3.setVisibility(View.VISIBLE);
                tabBtn3.setTextColor(0xfff54640);
                break;
            case 3:
                indicatorImage4.setVisibility(View.VISIBLE);
                tabBtn4.setTextColor(0xfff54640);
                break;
        }
    }

    /**
     * Each tab click sets currTab and the pager page to the same index. tab4 sits in tab4Layout,
     * which is shown only when the fourth page is added.
     */
    @Event(R.id.tab1)
    private void classExam(View view){
        this.currTab = 0;
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void capterExam(View view) {
        this.currTab = 1;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }

    @Event(R.id.tab3)
    private void courseExam(View view) {
        this.currTab = 2;
        viewPager.setCurrentItem(2);
        updateTabUI();
    }

    @Event(R.id.tab4)
    private void followQuestion(View view) {
        this.currTab = 3;
        viewPager.setCurrentItem(3);
        updateTabUI();
    }

    /**
     * Both the header button and back() report RESULT_OK, so a caller that used start with a
     * request code always sees OK on leaving.
     */
    @Event(R.id.header_back)
    private void back1(View view) {
        setResult(RESULT_OK);
        super.back();
    }

    @Override
    public void back() {
        setResult(RESULT_OK);
        super.back();
    }

    @Override
    public void onDelQuestion() {

    }

    /**
     * Flag changes refetch the whole profile rather than patching counts locally.
     */
    @Override
    public void onFlag(String qId, String stuId) {
        present.getUserPub(studentId);
    }

    @Override
    public void onDelFlag(String qId, String stuId) {
        present.getUserPub(studentId);
    }

    @Override
    public void onGetChildComment(List<QCommentModel> list) {
    }

    /**
     * The clicked index selects the request code directly, so the order of items must match the
     * case labels.
     */
    private void showPicDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case IMAGE_REQUEST_CODE:
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                break;
                            case CAMERA_REQUEST_CODE:
                                //执行拍照前，应该先判断SD卡是否存在
                                Intent intent2 = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                // Without external storage the camera gets no output target. The
                                // later CAMERA_REQUEST_CODE result then shows an alert instead of
                                // cropping.
                                if (CommonTools.sdCardIsExist()) {
                                    intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProviderUtil.getUriForFile(UserPubActivity.this, IMGFILETEMP));
                                }
                                startActivityForResult(intent2, CAMERA_REQUEST_CODE);
                                break;
                            default:
                                break;
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Every result is first forwarded to the fragment of the current page, whatever the request
     * code, before the avatar chain handles its own codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragmentList.get(currTab).onActivityResult(requestCode, resultCode, data);
        // A denied permission ends handling here, and any other result reopens the choice dialog.
        // Code 1000 matches no case below, so nothing else runs for it.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED) { return; }
            showPicDialog();
        }
        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            // Gallery and camera results both go to the crop screen through FileProvider URIs, and
            // the crop result is decoded and uploaded.
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (data != null && data.getData() != null) {
                        // The picked content URI is turned into a file path, then wrapped again as
                        // a FileProvider URI for the crop intent.
                        String filePath = UserInfoDetailActivityPresent.getFilePath(this, data.getData());
                        startPhotoZoom(FileProviderUtil.getUriForFile(UserPubActivity.this,
                                new File(filePath)));
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    if (CommonTools.sdCardIsExist()) {
                        startPhotoZoom(FileProviderUtil.getUriForFile(UserPubActivity.this,
                                IMGFILETEMP));
                    } else {
                        CommonTools.alert(UserPubActivity.this, "未找到存储卡，无法存储照片！",
                                2);
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    try {
                        // captureFile is only set by startPhotoZoom. This fallback rebuilds that
                        // same small.jpg path in case the field was reset before the crop result
                        // arrived.
                        if (captureFile == null) {
                            captureFile = Uri.parse("file:///"
                                    + Environment.getExternalStorageDirectory().getPath()
                                    + "/small.jpg");
                        }
                        Bitmap bm = BitmapFactory.decodeStream(getContentResolver()
                                .openInputStream(captureFile));
                        setImageToView(bm);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests a square crop scaled to 320 by 320 pixels and saved as JPEG to small.jpg at the
     * root of external storage. The result comes back with RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        captureFile = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath()
                + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * A null bitmap, as from a failed decode, stops the upload. Otherwise the image is written to
     * IMGFILE at quality 90 and that file is uploaded; onUploadPhotoSuccess then binds the
     * returned URL.
     */
    private void setImageToView(Bitmap photo) {
        if (photo == null) {
            return;
        }
        ImageHelper.saveBitmap2File(photo, IMGFILE, 90);
        present.uploadPhoto(IMGFILE);
    }

    @Override
    public void onUploadPhotoSuccess(String avaterUrl) {
        x.image().bind(userPhoneImage, avaterUrl, ImageUtil.getUserImageOptions());
    }

    /**
     * Deletes the same three files the avatar flow writes, rebuilding their paths instead of
     * reading the fields. Missing files are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        File tempFile = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
        File imgFile = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
        File smallFile = new File(Environment
                .getExternalStorageDirectory().getPath()
                + "/small.jpg");
        if (imgFile.exists()) {
            imgFile.delete();
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
        if (smallFile.exists()) {
            smallFile.delete();
        }
    }

    /**
     * An empty student id launches nothing. The second overload does the same but expects a
     * result, which back() and the header button set to RESULT_OK.
     */
    public static void start(Context context, String studentId) {
        if (StringUtil.isEmpty(studentId)) {
            return;
        }
        Intent intent = new Intent(context, UserPubActivity.class);
        intent.putExtra("studentId", studentId);
        context.startActivity(intent);
    }

    public static void start(Activity activity, int requestCode, String studentId) {
        if (StringUtil.isEmpty(studentId)) {
            return;
        }
        Intent intent = new Intent(activity, UserPubActivity.class);
        intent.putExtra("studentId", studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Clearing after super drops everything the base classes saved, so a recreated screen starts
     * from onCreate defaults with no restored view or fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
