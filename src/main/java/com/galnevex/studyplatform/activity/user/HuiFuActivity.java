/*
 * Lets the user write a feedback reply of up to 300 characters, attach up to three photos, and
 * submit it through HelpFeedbackPresent. Photos come from the gallery or the camera and pass
 * through the system crop screen into a fixed file on external storage. That file is written into
 * IMGFILE and uploaded, and the upload callback then fills the photo strip. imageList drives the
 * horizontal strip and ends with a "none" placeholder tile while fewer than three photos are held.
 * imageName holds the server file names in the same order for submission. Intent extras choose
 * between an exam-feedback submission carried by a FeedBackBean and a plain reply keyed by
 * feedbackId.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.modelx.FeedbackType;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.HelpFeedbackPresent;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.syinterface.HelpFeedbackView;
import com.galnevex.studyplatform.view.HorizontalListView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.cos.CosService;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_huifu)
public class HuiFuActivity extends BaseActivity implements HelpFeedbackView {
    /**
     * Request code for PermissionActivity; its result is handled at the top of onActivityResult,
     * apart from the photo switch.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;

    /**
     * These two codes double as item indices in the picker dialog: items[0] is the gallery choice
     * and items[1] the camera choice, so the dialog's which value is switched on directly.
     * RESULT_REQUEST_CODE marks the crop screen's result.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    static final String[] PERMISSION = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private final String[] items = {"选择本地图片", "拍照"};

    /**
     * Camera output goes to IMGFILETEMP, and the cropped image that is uploaded goes to IMGFILE.
     * Both sit under CommonTools.getSDPath and are deleted again in onDestroy.
     */
    private File IMGFILETEMP;
    private File IMGFILE;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.input)
    private EditText inputEdit;

    @ViewInject(R.id.listview)
    private HorizontalListView picListview;

    private QuickAdapter<String> adapter;
    /**
     * imageList and imageName stay index-aligned: the photo at index i in imageList has its
     * uploaded file name at index i in imageName. The "none" placeholder, when present, is always
     * last and has no name entry, because it is only ever appended at the end.
     */
    private List<String> imageList = new ArrayList<>(3);
    private List<String> imageName = new ArrayList<>(3);

    /**
     * feedbackId is used for plain replies. from picks the submit route, and "2" sends the text
     * through feedBackBean instead.
     */
    String feedbackId = "";

    String from = "";
    private FeedBackBean feedBackBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        IMGFILETEMP = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
        IMGFILE = new File(CommonTools.getSDPath(this) + "faceImage.jpg");

        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            // The instanceof check leaves feedBackBean null when the extra is missing or is of
            // another type.
            if (getIntent().getSerializableExtra("feedBackBean") instanceof FeedBackBean) {
                feedBackBean = (FeedBackBean) getIntent().getSerializableExtra("feedBackBean");
            }
        }

        present = new HelpFeedbackPresent(this, this);
        // Seeds the strip with the placeholder tile that opens the photo picker.
        imageList.add("none");

        feedbackId = getIntent().getStringExtra("feedbackId");

        initUI();
    }

    HelpFeedbackPresent present;

    @Event(R.id.submit)
    private void submit(View v) {
        String content = inputEdit.getText().toString();
        if (!StringUtil.isEmpty(content)) {
            // The current log files are uploaded through CosService whenever the text is
            // non-empty, before either submission route runs.
            CosService.init();
            CosService.INSTANCE.uploadLog(FileUtil.getCurrentTwoFile());

            // With from equal to "2", the text and image names are written into the passed
            // FeedBackBean; if no bean came with the intent, this route submits nothing.
            if ("2".equals(from)) {
                if (feedBackBean != null) {
                    feedBackBean.setFeedbackDesc(content);
                    feedBackBean.setImageName(imageName);

                    present.submitFeedbackExam(feedBackBean);

                }
            } else {
                // Otherwise the reply goes out with feedbackId, the text and the uploaded file
                // names, which may be an empty list.
                present.sumbitHuiFu(feedbackId, content, imageName);
            }
        } else {
            CommonTools.alertError(this, "反馈内容不能为空");
        }
    }

    private void initUI() {

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the text at 300 characters by cutting the excess from the end and showing
                // an alert. The delete fires afterTextChanged again, but the length is then
                // exactly 300, so the branch does not repeat.
                if (s.length() > 300) {
                    Debug.d("text", s.toString());
                    CommonTools.alertError(HuiFuActivity.this, "长度不能超过300");
                    s.delete(300, s.length());
                }
            }
        });

        adapter = new QuickAdapter<String>(this, R.layout.adapter_list_item_video_feedback_pic, imageList) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                // The placeholder tile shows the add-photo icon with no close button, while real
                // entries load their server path into the image.
                if (item.equals("none")) {
                    helper.setVisible(R.id.close, false);
                    helper.setImageResource(R.id.image, R.mipmap.ic_video_feedback_photo);
                } else {
                    helper.setVisible(R.id.close, true);
                    x.image().bind((ImageView) helper.getView(R.id.image), item);
                }

                helper.setOnClickListener(R.id.close, v -> {
                    // The name is removed first because imageList.indexOf needs the entry still
                    // present. Example: closing b in [a, b, c] with names [na, nb, nc] removes nb,
                    // then b, giving [a, c]. The last entry is then not the placeholder, so "none"
                    // is appended again.
                    imageName.remove(imageList.indexOf(item));
                    imageList.remove(item);
                    if (imageList.size() < 3) {
                        if (!imageList.get(imageList.size() - 1).equals("none")) {
                            imageList.add("none");
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        };

        picListview.setAdapter(adapter);

        picListview.setOnItemClickListener((parent, view, position, id) -> {
            // Only the placeholder tile reacts to taps. From Android M on, permissions are checked
            // at runtime. If permissionSet returns true, PermissionActivity is launched, and its
            // result either reopens this dialog or finishes the screen; otherwise the dialog opens
            // at once. Older versions grant these permissions at install time.
            if (imageList.get(position).equals("none")) {
                CheckPermission checkPermission = new CheckPermission(this);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    if (checkPermission.permissionSet(PERMISSION)) {
                        PermissionActivity.startCarmeAndStorage(this, REQUEST_PERMISSION_CODE, PERMISSION);
                    } else {
                        showPicDialog();
                    }
                } else {
                    showPicDialog();
                }
            }
        });
    }

    private void showPicDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case IMAGE_REQUEST_CODE:
                                Intent intentImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intentImage, IMAGE_REQUEST_CODE);
                                break;
                            case CAMERA_REQUEST_CODE://Take pictures
                                Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The output file is set only when storage is present. The camera
                                // result handler also reads IMGFILETEMP only in that case.
                                if (CommonTools.sdCardIsExist()) {
                                    intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(HuiFuActivity.this, IMGFILETEMP));
                                }
                                startActivityForResult(intentCapture, CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A denied permission closes this whole screen. REQUEST_PERMISSION_CODE matches none of
        // the switch cases below, so it is handled only here.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                finish();
            } else {
                showPicDialog();
            }
        }

        // Each successful step hands off to the next: a gallery pick or a camera shot leads to the
        // crop screen, and the crop result is decoded and uploaded.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    try {
                        Uri uri = data.getData();

                        int version = Build.VERSION.SDK_INT;

                        // The picked content URI is resolved to a file path and rewrapped as a
                        // provider URI, so the crop app gets the read and write grants added in
                        // startPhotoZoom. An IllegalArgumentException here is only logged, which
                        // ends the flow.
                        String path = UserInfoDetailActivityPresent.getFilePath(this, data.getData());
                        uri = FileProviderUtil.getUriForFile(this, new File(path));

                        startPhotoZoom(uri);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    break;

                case CAMERA_REQUEST_CODE:
                    try {
                        if (CommonTools.sdCardIsExist()) {
                            //把图片转化成为Uri风格,打开裁剪框
                            Uri uriTemp = FileProviderUtil.getUriForFile(this, IMGFILETEMP);
                            startPhotoZoom(uriTemp);
                        } else {
                            CommonTools.alert(this, "未找到存储卡，无法存储照片！", 2);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    break;
                case RESULT_REQUEST_CODE:
                    try {
                        // 拿到剪切好的图片
                        if (captureFile == null) {
                            captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
                        }
                        // A missing output file ends the flow with a logged FileNotFoundException,
                        // and setImageToView ignores a null bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(captureFile));
                        setImageToView(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Uri captureFile;

    /**
     * Launches the system crop screen for inputUri with read and write grants and sends its output
     * to small.jpg at the external storage root. The result returns under RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri inputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "false");

        captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFile);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式

        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    private void setImageToView(Bitmap bit) {
        if (bit != null) {
            // IMGFILE is overwritten on every pick, so only the latest image is uploaded. The
            // upload result arrives in onUploadPhotoSuccess.
            ImageHelper.saveBitmap2File(bit, IMGFILE, 30);// 这就是自己保存到本地

            //简单上传方式
            present.uploadPhoto(IMGFILE);
        }
    }

    @Override
    public void onUploadPhotoSuccess(String path) {
        // The response is JSON carrying filePath, which is shown in the strip, and fileName, which
        // is sent on submit. The placeholder is replaced by the new path, and a new one is
        // appended while fewer than three entries exist. Example: [p1, none] becomes [p1, p2] and
        // then [p1, p2, none]. A third upload leaves [p1, p2, p3] with no placeholder, which stops
        // further picking.
        Map<String, String> result = JsonUtil.parseJsonObject(path);

        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).equals("none")) {
                String filePath = result.get("filePath");
                imageList.set(i, filePath);
            }
        }

        if (imageList.size() < 3) {
            imageList.add("none");
        }
        imageName.add(result.get("fileName"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetFeedbackType(List<FeedbackType> data) {

    }

    @Override
    public void onSubmitFeedback() {
        CommonTools.alertSucc(this, "感谢反馈，我们会继续努力哒");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the camera, upload and crop working files so they do not stay on storage after
        // the screen closes.
        File temp = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
        File file = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
        File smal = new File(Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        if (file.exists()) {
            file.delete();
        }
        if (temp.exists()) {
            temp.delete();
        }
        if (smal.exists()) {
            smal.delete();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything that was saved, so a recreated screen starts
        // with empty lists and fields, as on a fresh launch.
        outState.clear();
    }
}
