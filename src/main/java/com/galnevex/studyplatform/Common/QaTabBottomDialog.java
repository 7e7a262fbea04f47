/*
 * Builds a bottom-sheet form for asking a question or sending feedback under one of three tabs,
 * with up to three attached pictures and a check box that marks the entry as public. The
 * constructor inflates the layout and wires every listener. It also keeps one text draft per tab:
 * the TextWatcher writes typed text into the draft of currTab, and switching tabs restores that
 * tab's draft and sets feedbackType. Adding a picture goes through a permission check and a
 * gallery or camera intent started on the host activity, so the results arrive in that activity's
 * onActivityResult. setImageToView then saves a bitmap to a file and uploads it, and the returned
 * path replaces the placeholder tile. Confirm checks the current draft, packs a FeedBackBean and
 * hands it to OnBottomClickListener.
 */
package com.galnevex.studyplatform.Common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivitys;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.psychologicalcounseling.view.PyschoAppiontBtnsBottomDialogAdapter;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.view.HorizontalListView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements View.OnClickListener only for the tv_leftBtn and tv_rightBtn ids handled in onClick.
 * The constructor does not register this instance on any view, so those branches run only when a
 * caller passes it as a listener.
 */
public class QaTabBottomDialog implements View.OnClickListener {
    private static final String TAG = "QaTabBottomDialog";
    private BottomSheetDialog dialog;
    /**
     * The order of these two labels matches the which index in showPicDialog: 0 opens the gallery
     * picker and 1 opens the camera.
     */
    private final String items[] = {"选择本地图片", "拍照"};
    private ImageView closeImage;
    /**
     * The indicators and tab buttons are filled by findViewById inside the constructor.
     * updateTabUI reads them only from tab clicks, which cannot happen before construction ends.
     */
    @ViewInject(R.id.indicator1)
    private ImageView indicator1;
    @ViewInject(R.id.indicator2)
    private ImageView indicator2;
    @ViewInject(R.id.indicator3)
    private ImageView indicator3;
    private CheckBox gongkai_check;
    private View confirmTv;
    private OnBottomClickListener mOnBottomClickListener;
    /**
     * Tiles shown by the adapter are uploaded file paths followed by one "none" placeholder while
     * fewer than three entries exist. Once there are three pictures, the placeholder is gone.
     */
    private List<String> imageList = new ArrayList<>(3);
    /**
     * Server file names, one per uploaded picture, kept in the same order as the picture entries
     * of imageList. The close handler removes from both lists at the same index, and the names are
     * sent in the bean.
     */
    private List<String> imageName = new ArrayList<>(3);
    /**
     * IMGFILETEMP is the camera's output target and IMGFILE is the file written by setImageToView
     * before upload.
     */
    public File IMGFILETEMP, IMGFILE;
    /**
     * Holds 0, 1 or 2. It selects which draft the TextWatcher writes, which draft confirm checks
     * and which branch refreshFeedBack takes.
     */
    private int currTab = 0;
    /**
     * Set on every tab change by refreshFeedBack and on every radio click. On tab 1 it stays null
     * until a radio is checked, and it is sent as is.
     */
    private String feedbackType;
    private String feedbackDesc1;
    private String feedbackDesc2;
    private String feedbackDesc3;
    private RadioButton radio1, radio2;
    EditText et_info;
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    private TextView gongkaiTv;
    HorizontalListView picListview;
    private QuickAdapter<String> adapter;
    private OnBtnClickListener listener;
    private Context context;
    private Activity activity;
    /**
     * The host activity's onActivityResult receives these codes: 0 for the gallery pick, 1 for the
     * camera and 2 for the crop started by startPhotoZoom.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    /**
     * Set by startPhotoZoom to the crop output URI, so the caller can read the cropped image once
     * the result for RESULT_REQUEST_CODE arrives.
     */
    public Uri captureFile;

    /**
     * Result of the most recent getPermission call. The picker opens only when this is true.
     */
    public boolean isPermission = false;

    static final String[] PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public void setOnBottomClickListener(OnBottomClickListener mOnBottomClickListener) {
        this.mOnBottomClickListener = mOnBottomClickListener;
    }

    /**
     * Called by each tab button after currTab changes. refreshFeedBack runs first to restore the
     * draft and type. Then all three tabs are reset to light grey, not bold, with hidden
     * indicators, before the selected tab is set to dark grey, bold, with its indicator shown.
     */
    private void updateTabUI() {
        refreshFeedBack();
        tabBtn1.setTextColor(0xFF999999);
        tabBtn2.setTextColor(0xFF999999);
        tabBtn3.setTextColor(0xFF999999);
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        tabBtn3.getPaint().setFakeBoldText(false);
        switch (currTab) {
            case 0:
                tabBtn1.setTextColor(0xFF333333);
                tabBtn1.getPaint().setFakeBoldText(true);
                indicator1.setVisibility(View.VISIBLE);
                radio1.setVisibility(View.GONE);
                radio2.setVisibility(View.GONE);
                if (TextUtils.isEmpty(feedbackDesc1)) {
                    et_info.setText(feedbackDesc1);
                }
                break;
            case 1:
                tabBtn2.setTextColor(0xFF333333);
                tabBtn2.getPaint().setFakeBoldText(true);
                indicator2.setVisibility(View.VISIBLE);
                // The radios keep their checked state across tab switches, so refreshFeedBack,
                // which ran just before this, has already restored the type chosen earlier.
                radio1.setVisibility(View.VISIBLE);
                radio2.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(feedbackDesc2)) {
                    et_info.setText(feedbackDesc2);
                }
                break;
            case 2:
                tabBtn3.setTextColor(0xFF333333);
                tabBtn3.getPaint().setFakeBoldText(true);
                indicator3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(feedbackDesc3)) {
                    et_info.setText(feedbackDesc3);
                }
                // Tab 2 hides the radios again; only tab 1 shows them, and tab 1 takes its
                // feedbackType from the checked radio.
                radio1.setVisibility(View.GONE);
                radio2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Restores the current tab's draft, or shows that tab's hint when the draft is empty. setText
     * fires the TextWatcher, which writes the same value back into the same draft. Tab 0 forces
     * type "41" and tab 2 type "33"; tab 1 takes feedbackType from the checked radio button
     * ("32" / "31"), or none when neither is checked.
     */
    private void refreshFeedBack() {
        switch (currTab) {
            case 0:
                if (!TextUtils.isEmpty(feedbackDesc1)) {
                    et_info.setText(feedbackDesc1);
                } else {
                    et_info.setHint("请不要着急，把问题描述的尽可能清楚和详细，这样我们才能为您提供更全面、更精准的解答。越具体的问题，得到的答案也会越有帮助哦！");
                }
                this.feedbackType = "41";
                break;
            case 1:
                if (!TextUtils.isEmpty(feedbackDesc2)) {
                    et_info.setText(feedbackDesc2);
                } else {
                    et_info.setHint("发现课程中有错误？请告诉我们您的发现，我们会尽快核实并修正。您的反馈对我们至关重要！");
                }
                // Example: the user checks radio2 on tab 1, moves to tab 2 (type "33") and comes
                // back. The still-checked radio2 gives "31" again.
                this.feedbackType = radio1.isChecked() ? "32" : (radio2.isChecked() ? "31" : null);
                break;
            case 2:
                if (!TextUtils.isEmpty(feedbackDesc3)) {
                    et_info.setText(feedbackDesc3);
                } else {
                    et_info.setHint("有什么想法或建议？我们期待听到您的声音！您的宝贵反馈将帮助我们不断改进，为您提供更好的学习体验。");
                }
                this.feedbackType = "33";
                break;
        }
    }

    /**
     * activity is set only when the given context is an Activity and stays null otherwise. The
     * picture adapter, picker intents, permission request and tip banner all use that field.
     */
    public QaTabBottomDialog(final Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        Debug.d("tester", "activity " + activity);
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View contentView = LayoutInflater.from(context).inflate(R.layout.btn_qa_bottom_dialog_layout, null);
        dialog.setContentView(contentView);
        // The sheet container is made transparent so the inflated layout's own background shows.
        // It is forced to expanded so the whole form opens without a drag.
        View view = dialog.findViewById(com.galnevex.studyplatform.R.id.design_bottom_sheet);
        if (null != view) {
            view.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The name is appended directly to getSDPath's result, so that result must end with a path
        // separator for the files to land inside that directory.
        IMGFILETEMP = new
                File(CommonTools.getSDPath(context)
                + "faceImage_temp.jpg");
        IMGFILE = new
                File(CommonTools.getSDPath(context)
                + "faceImage.jpg");
        imageList.clear();
        closeImage = (ImageView) contentView.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        gongkai_check = (CheckBox) contentView.findViewById(R.id.gongkai_check);
        gongkaiTv = (TextView) contentView.findViewById(R.id.gongkaiTv);
        // Tapping the label toggles the check box as well.
        gongkaiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gongkai_check.toggle();
            }
        });
        confirmTv = contentView.findViewById(R.id.myTiwen);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current tab's draft is checked. The text sent is read from et_info,
                // which afterTextChanged keeps equal to that draft after each edit.
                switch (currTab){
                    case 0:
                        if(TextUtils.isEmpty(feedbackDesc1)){
                            ToastUtils.setToast("请填写反馈");
                            return;
                        }
                        break;
                    case 1:
                        if(TextUtils.isEmpty(feedbackDesc2)){
                            ToastUtils.setToast("请填写反馈");
                            return;
                        }
                        break;
                    case 2:
                        if(TextUtils.isEmpty(feedbackDesc3)){
                            ToastUtils.setToast("请填写反馈");
                            return;
                        }
                        break;
                }
                FeedBackBean bean = new FeedBackBean();
                bean.setFeedbackType(feedbackType);
                bean.setFeedbackDesc(et_info.getText().toString());
                bean.setImageName(imageName);
                // "1" when the public box is checked, otherwise "0".
                bean.setOpenState(gongkai_check.isChecked() ? "1" : "0");
                // The dialog closes whether or not a listener is set; without one the bean is
                // dropped.
                if (mOnBottomClickListener != null) {
                    mOnBottomClickListener.onBottomBtnClick(bean);
                }
                dismiss();
            }
        });

        radio1 = (RadioButton) contentView.findViewById(R.id.radio1);
        radio2 = (RadioButton) contentView.findViewById(R.id.radio2);
        // Radio clicks set feedbackType at once. refreshFeedBack derives the same codes from
        // isChecked on the next tab change.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = "32";
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = "31";
            }
        });

        // Hidden at start because the first tab shown is tab 0.
        radio1.setVisibility(View.GONE);
        radio2.setVisibility(View.GONE);

        et_info = (EditText) contentView.findViewById(R.id.et_info);
        // Mirrors every change of et_info into the draft of the current tab. This includes setText
        // calls from refreshFeedBack, which run after currTab is updated, so restored text stays
        // in that tab's draft.
        et_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (currTab) {
                    case 0:
                        feedbackDesc1 = (s.toString());
                        break;
                    case 1:
                        feedbackDesc2 = (s.toString());
                        break;
                    case 2:
                        feedbackDesc3 = (s.toString());
                        break;
                }
            }
        });

        picListview = (HorizontalListView) contentView.findViewById(R.id.listview);
        // Seed the list with one placeholder so the strip starts with a single add tile.
        imageList.add("none");
        adapter = new QuickAdapter<String>(activity, R.layout.adapter_list_item_qa_feedback_pic, imageList) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                // The placeholder tile shows the photo icon with no close button. Other tiles load
                // their uploaded path through xUtils image binding.
                if (item.equals("none")) {
                    helper.setVisible(R.id.close, false);
                    helper.setImageResource(R.id.image, R.mipmap.ic_video_feedback_photo);
                } else {
                    helper.setVisible(R.id.close, true);
                    x.image().bind((ImageView) helper.getView(R.id.image), item);
                }
                // Only picture tiles show the close button. indexOf runs before the path is
                // removed, so the name at the same index goes too. Example: [p1, p2, p3] with
                // names [n1, n2, n3]; closing p2 leaves [p1, p3] and [n1, n3], and since the size
                // is 2 and the last entry is a picture, "none" is appended.
                helper.setOnClickListener(R.id.close, v -> {
                    imageName.remove(imageList.indexOf(item));
                    imageList.remove(item);
                    if (imageList.size() < 3 && !imageList.get(imageList.size() - 1).equals("none")) {
                        imageList.add("none");
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        };
        picListview.setAdapter(adapter);
        // Only the placeholder tile reacts to a tap.
        picListview.setOnItemClickListener((parent, view1, position, id) -> {
            if (imageList.get(position).equals("none")) {
                // requestPermissions answers asynchronously, so on the tap that asks, isPermission
                // stays false and the picker does not open. A later tap, after everything is
                // granted, opens it.
                getPermission();
                if (isPermission) {
                    showPicDialog();
                }
            }
        });

        tabBtn1 = (TextView) contentView.findViewById(R.id.tab1);
        tabBtn2 = (TextView) contentView.findViewById(R.id.tab2);
        tabBtn3 = (TextView) contentView.findViewById(R.id.tab3);
        // Runs once with currTab 0 to set the first hint and type "41". It only needs et_info and
        // the radios, which are already bound.
        refreshFeedBack();
        tabBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currTab = 0;
                updateTabUI();
            }
        });
        tabBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currTab = 1;
                updateTabUI();
            }
        });
        tabBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currTab = 2;
                updateTabUI();
            }
        });

        indicator1 = (ImageView) contentView.findViewById(R.id.indicator1);
        indicator2 = (ImageView) contentView.findViewById(R.id.indicator2);
        indicator3 = (ImageView) contentView.findViewById(R.id.indicator3);

        LinearLayout dayiXieyi = contentView.findViewById(R.id.dayiXieyi);
        dayiXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending a random int gives each open a different URL; nextInt can be negative,
                // as in time=-42.
                int time = new Random().nextInt();
                String url = Constant.TEACHING_QA_URL + "?time=" + time;

                WebViewActivitys.startWeb(context, url, "课程答疑规范");
            }
        });
    }

    /**
     * Both choices start an activity for result on the host activity. Option 0 asks any openable
     * image content provider, and option 1 launches the camera.
     */
    public void showPicDialog() {
        new AlertDialog.Builder(context)
                .setTitle("选择图片")
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0: {
                            Intent intent = new Intent();
                            // 开启Pictures画面Type设定为image
                            intent.setType("image/*");
                            // 使用Intent.ACTION_GET_CONTENT这个Action
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // 取得相片后返回本画面
                            activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Without external storage the camera intent carries no EXTRA_OUTPUT.
                            // In that case the camera app returns its image in the result intent
                            // instead of writing IMGFILETEMP.
                            if (CommonTools.sdCardIsExist()) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        FileProviderUtil.getUriForFile(activity, IMGFILETEMP));
                            }
                            activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
                            break;
                        }
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();

    }

    /**
     * Below Android 6.0, permissions are granted at install time, so the flag is set to true
     * without checking.
     */
    public void getPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!checkPermissionAllGranted(PERMISSION)) {
                // Uses MainTableActivity's request code, so the host's onRequestPermissionsResult
                // sees that code. The tip banner and toast are shown alongside the system prompt.
                ActivityCompat.requestPermissions(activity, PERMISSION, MainTableActivity.REQUEST_PERMISSION_CODE);
                showTipPermission();
                Toast.makeText(activity, "请允许相机权限", Toast.LENGTH_SHORT)
                        .show();
                isPermission = false;
                return;
            }
        }
        isPermission = true;
    }

    private void showTipPermission() {
        TopWindowUtils.show(activity, "存储空间/照片权限说明:\n用于发布、搜索、分享、识别图片等场景中读取和写入相册和文件内容");
    }

    /**
     * Returns false at the first permission not granted. An empty array yields true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "false");
        Uri imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        captureFile = imageUri;
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public QaTabBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * A null bitmap is ignored. Otherwise the bitmap is written to IMGFILE through ImageHelper,
     * and that same file is uploaded.
     */
    public void setImageToView(Bitmap bitmap) {
        if (bitmap != null) {
            ImageHelper.saveBitmap2File(bitmap, IMGFILE, 30);
            uploadPhoto(IMGFILE);
        }
    }

    /**
     * Returns this for chaining; the listener is used only by onClick.
     */
    public QaTabBottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both buttons close the dialog before notifying the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_leftBtn:
                dismiss();
                if (listener != null) {
                    listener.onLeftBtnClick(v);
                }
                break;
            case R.id.tv_rightBtn:
                dismiss();
                if (listener != null) {
                    listener.onRightBtnClick(v);
                }
                break;
        }
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    /**
     * Posts the file under the form field "file" to app/common/file_upload.
     */
    public void uploadPhoto(File file) {
        Map<String, File> params = new HashMap<>();
        params.put("file", file);
        ServerNetUtil.requestPostFilex(context, "app/common/file_upload", file, "file", null, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Posting through indicator1 runs the list changes on that view's UI thread, where
                // the adapter may be notified.
                indicator1.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = JsonUtil.parseJsonObject(data);
                        // Replaces the placeholder with the returned filePath, then appends a new
                        // placeholder while fewer than three tiles exist. Example: [p1, none]
                        // becomes [p1, p2] and then [p1, p2, none], while [p1, p2, none] ends as
                        // [p1, p2, p3] with no placeholder.
                        for (int i = 0; i < imageList.size(); i++) {
                            String item = imageList.get(i);
                            if (item.equals("none")) {
                                imageList.set(i, result.get("filePath"));
                            }
                        }
                        if (imageList.size() < 3) {
                            imageList.add("none");
                        }
                        // Appended after the path so imageName keeps the same order as the picture
                        // tiles.
                        imageName.add(result.get("fileName"));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void setOnItemClickListener(PyschoAppiontBtnsBottomDialogAdapter.OnItemClickListener onItemClickListener) {
    }

    public void setOnItemInfoClickListener(PyschoAppiontBtnsBottomDialogAdapter.OnItemInfoClickListener onItemInfoClickListener) {
    }

    /**
     * Receives the packed bean when confirm passes its check, just before the dialog closes.
     */
    public interface OnBottomClickListener {
        void onBottomBtnClick(FeedBackBean bean);
    }
}
