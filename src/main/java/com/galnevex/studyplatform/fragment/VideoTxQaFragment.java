/*
 * Hosts two question-and-answer tab pages in a pager and opens a bottom dialog for asking a
 * question. setPack stores course identifiers that initUI later forwards to both tab pages. The
 * two header labels switch the pager page and restyle themselves through currTab. The fragment
 * also routes gallery, camera and crop results to the most recently opened QaTabBottomDialog,
 * which starts those screens and owns the temporary and cropped image files.
 */
package com.galnevex.studyplatform.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager2;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.QaTabBottomDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.adapter.ViewPager2FragmentAdapter;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.FileProviderUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_video_qa)
public class VideoTxQaFragment extends BaseFragment {

    @ViewInject(R.id.view_pager)
    private ConsecutiveViewPager2 viewPager;

    @ViewInject(R.id.myQaTv)
    private TextView myQaTv;
    @ViewInject(R.id.allQaTv)
    private TextView allQaTv;

    public int currPage = 1;

    private String packId;
    private String classId;
    private String packageName;

    private BaseActivity activity;

    private List<Fragment> fragmentList;
    private ViewPager2FragmentAdapter tabAdapter;
    private VideoTxQaTabFragment videoAllTxQaTabFragment;

    private VideoTxQaTabFragment videoMyTxQaTabFragment;

    private QaTabBottomDialog qaTabBottomDialog;

    /**
     * Codes 0, 1 and 2 drive the switch in onActivityResult; 1000 is checked separately and falls
     * to the default branch there.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    private int currTab = 0; //0 我的提问 1 全部提问

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        initUI();
    }

    /**
     * Values are only stored here and forwarded once by initUI. Calling this after
     * onActivityCreated does not reach the tab pages.
     */
    public void setPack(String packId, String classId, String packageName) {
        this.packId = packId;
        this.classId = classId;
        this.packageName = packageName;
    }

    private void initUI() {
        // List order fixes the pager index: 0 is the "my questions" page and 1 is the "all
        // questions" page, matching currTab.
        fragmentList = initFragmentList();
        tabAdapter = new ViewPager2FragmentAdapter(activity, fragmentList);
        viewPager.setAdapter(tabAdapter);
        if (videoMyTxQaTabFragment != null) {
            videoMyTxQaTabFragment.setPack(packId, classId, packageName);
        }

        if (videoAllTxQaTabFragment != null) {
            // Both pages receive identical identifiers and differ only by their position in the
            // pager.
            videoAllTxQaTabFragment.setPack(packId, classId, packageName);
        }

        updateTabUI();
    }

    private List<Fragment> initFragmentList() {
        List<Fragment> list = new ArrayList<>();
        videoMyTxQaTabFragment = new VideoTxQaTabFragment();
        videoAllTxQaTabFragment = new VideoTxQaTabFragment();

        list.add(videoMyTxQaTabFragment);
        list.add(videoAllTxQaTabFragment);

        return list;
    }

    /**
     * Keeps currTab and the pager page in step, then restyles the labels. Tapping "all" follows
     * the same three steps with index 1.
     */
    @Event(value = R.id.myQaTv)
    private void capterExam(View view) {
        currTab = 0;
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    @Event(value = R.id.allQaTv)
    private void capterExam1(View view) {
        currTab = 1;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }

    @Event(value = R.id.myTiwen)
    private void myTiwen(View view) {
        startQa();
    }

    /**
     * The selected label gets red text on a pink background and the other gets grey text on a grey
     * background. Any value other than 0 or 1 leaves both unchanged.
     */
    private void updateTabUI() {
        switch (currTab) {
            case 0:
                allQaTv.setTextColor(getResources().getColor(R.color.color_666666));
                allQaTv.setBackgroundResource(R.drawable.bg_f1f3f3_4_shape);
                myQaTv.setTextColor(getResources().getColor(R.color.color_F64943));
                myQaTv.setBackgroundResource(R.drawable.bg_fff7f7_4_shape);
                break;
            case 1:
                myQaTv.setTextColor(getResources().getColor(R.color.color_666666));
                myQaTv.setBackgroundResource(R.drawable.bg_f1f3f3_4_shape);
                allQaTv.setTextColor(getResources().getColor(R.color.color_F64943));
                allQaTv.setBackgroundResource(R.drawable.bg_fff7f7_4_shape);
                break;
            default:
                break;
        }
    }

    private void startQa() {
        // Returns without opening anything when isValidClick reports false.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // Each call builds a new dialog and replaces the field, so later activity results go to
        // the latest dialog only.
        qaTabBottomDialog = new QaTabBottomDialog(getActivity());
        qaTabBottomDialog.show();
        qaTabBottomDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.d("haomin", "onActivityResult " + requestCode);
        // Every branch below uses the dialog, so results that arrive before one has been opened
        // are dropped, and super is skipped too.
        if (qaTabBottomDialog == null) {
            return;
        }
        // A permission result reopens the picture chooser unless the result code is
        // RESULT_FIRST_USER.
        if (requestCode == REQUEST_PERMISSION_CODE && resultCode != android.app.Activity.RESULT_FIRST_USER) {
            qaTabBottomDialog.showPicDialog();
        }
        // A cancelled gallery, camera or crop screen returns with nothing to process.
        if (resultCode != android.app.Activity.RESULT_CANCELED)
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    //判断选择图片
                    try {
                        Uri imageContentUri;
                        // A resolvable file path is wrapped in a FileProvider URI; otherwise the
                        // content URI returned by the picker is passed to cropping as is.
                        String path = UserInfoDetailActivityPresent.getFilePath(getActivity(), data.getData());
                        if (path != null) {
                            imageContentUri = FileProviderUtil.getUriForFile(getActivity(), new File(path));
                        } else {
                            imageContentUri = data.getData();
                        }
                        if (imageContentUri != null) {
                            qaTabBottomDialog.startPhotoZoom(imageContentUri);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        if (CommonTools.sdCardIsExist()) {
                            // The camera wrote to the dialog's IMGFILETEMP, so that file is
                            // exposed through FileProvider and sent on for cropping.
                            Uri mImageUri = FileProviderUtil.getUriForFile(getActivity(), qaTabBottomDialog.IMGFILETEMP);
                            qaTabBottomDialog.startPhotoZoom(mImageUri);
                        } else {
                            CommonTools.alert(getActivity(), "未找到存储卡，无法存储照片！", 2);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    //获取裁剪后的图片.
                    try {
                        Bitmap photo = null;
                        // The crop screen wrote its output to the dialog's captureFile, so the
                        // bitmap is decoded from that URI rather than from the returned intent.
                        photo = BitmapFactory
                                .decodeStream(getActivity().getContentResolver()
                                        .openInputStream(qaTabBottomDialog.captureFile));
                        qaTabBottomDialog.setImageToView(photo);      //显示图片的控件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
