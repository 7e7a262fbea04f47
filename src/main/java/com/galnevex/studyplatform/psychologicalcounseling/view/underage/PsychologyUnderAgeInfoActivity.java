/*
 * Collects a guardian's name, ID number, phone with area code, relation and proof photos for an
 * underage user, and submits them through PsychoJIanhurenPresent. Intent extras pick the mode:
 * read-only viewing of a saved guardian, re-editing it with its data and photos prefilled, or a
 * blank form. A photo travels a fixed chain: a slot tap checks storage permissions, showPicDialog
 * picks from the gallery or camera, the result is cropped to a fixed file, compressed and
 * uploaded, and onUploadPhotoSuccess writes the returned path into imageList. imageList backs the
 * horizontal picture list as three slots with placeholder strings, while imageName collects the
 * file names ReservationNow sends as the material list. Presenter callbacks are posted to a
 * main-thread handler before they toast or close the screen.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.underage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.google.gson.Gson;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.TopWindowUtils;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.modelx.CityModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.psychologicalcounseling.model.JsonBean;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoJinahurenInfoParam;
import com.galnevex.studyplatform.psychologicalcounseling.model.TalkerGuardianRespVO;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoJianhuren;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoJIanhurenPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.CalcelBottomDialogAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.CancelBottomDialog;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.view.HorizontalListView;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.galnevex.studyplatform.view.dialog.BtnsBottomDialogAdapter;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.warkiz.widget.SizeUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_underage_detail_layout)
public class PsychologyUnderAgeInfoActivity extends BaseActivity implements IPsychoJianhuren {

    /**
     * Request codes for gallery pick, camera capture and crop; onActivityResult dispatches on
     * these three values.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Both files sit under CommonTools.getSDPath and are set only in the edit and new-form
     * branches of onCreate. The camera writes into the temp file, and the cropped bitmap is
     * compressed into IMGFILE before upload.
     */
    private File IMGFILETEMP;// 拍照文件
    private File IMGFILE;// 截取文件
    /**
     * Output URI of the crop step, set by startPhotoZoom and read back when the crop result
     * arrives.
     */
    private Uri captureFile;
    @ViewInject(R.id.phone_input)
    EditText phone_input;
    @ViewInject(R.id.psycho_guanxi_info_tv)
    TextView psycho_guanxi_info_tv;
    @ViewInject(R.id.psycho_nid_ev)
    EditText psycho_nid_ev;
    @ViewInject(R.id.psycho_jianhuren_name_ev)
    EditText psycho_jianhuren_name_ev;
    @ViewInject(R.id.listview)
    private HorizontalListView picListview;
    @ViewInject(R.id.bottom_group)
    Group bottom_group;
    /**
     * The order matters: index 0 opens the gallery and index 1 the camera in showPicDialog's
     * switch.
     */
    private final String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * The value -1 means no relation has been picked, and checkSubmit rejects it. Picking from the
     * dialog stores the entry's numeric id. A prefilled match in onCreate keeps the saved relation.
     */
    int type = -1;
    /**
     * Read from the "isView" extra; when true, the fields become read-only and the photos are
     * shown without editing.
     */
    private boolean isView;

    /**
     * Created in onCreate by whichever mode branch runs, then attached to picListview at the end
     * of onCreate.
     */
    private QuickAdapter<String> adapter;
    private PsychoJIanhurenPresent psychoJIanhurenPresent;
    /**
     * Three slots at positions 0, 1 and 2. The placeholders "none2", "none1" and "none" mark empty
     * slots, and only "none" shows the add-photo icon. Real entries are image URLs or upload
     * paths.
     */
    private List<String> imageList = new ArrayList<>(3);
    /**
     * File names sent as the material list on save; checkSubmit needs at least one non-empty
     * entry.
     */
    private List<String> imageName = new ArrayList<>(3);
    /**
     * Maps each path returned by an upload to its file name, so closing a new-form photo can drop
     * the matching name from imageName.
     */
    private Map<String, String> uploadNames = new HashMap<>();
    /**
     * Bound to the main looper so presenter callbacks can show toasts and finish the activity on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, CityModel> cityHashMap = new HashMap<>();
    /**
     * Keeps the permission-explanation dialog so that its own button listeners can dismiss it.
     */
    Dialog dialog = null;
    @ViewInject(R.id.area_code)
    TextView area_code;
    /**
     * Area-code dictionary parsed from MMKV each time the area-code picker opens.
     */
    List<AreaCodeBean> mList;
    /**
     * Relation dictionary loaded by getTagInfo. It stays null when the stored string is empty or
     * cannot be parsed, and the relation pickers then do nothing.
     */
    private List<AreaCodeBean> mListReleation;
    /**
     * Comes from the "guardianVO" extra. When isView or isReEdit is set, onCreate dereferences it
     * without a check, so it must be present.
     */
    private TalkerGuardianRespVO talkerGuardianRespVO;
    /**
     * Read from the "isReEdit" extra. It also decides whether a successful save opens the
     * check-detail screen.
     */
    private boolean isReEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before anything below touches them.
        x.view().inject(this);
        psychoJIanhurenPresent = new PsychoJIanhurenPresent(this, this);
        // Reads the mode flags and the relation dictionary; the branches below depend on both.
        initData();
        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the hint while the field has text and restores it once the field is
                // emptied again.
                if (s.length() > 0) {
                    phone_input.setHint("");
                } else {
                    phone_input.setHint("填写监护人联系方式");
                }
            }

        });
        // Both saved modes prefill the three text fields from the guardian object; only the view
        // mode then locks them.
        if (isView || isReEdit) {
            psycho_jianhuren_name_ev.setText(talkerGuardianRespVO.getRealName());
            psycho_nid_ev.setText(talkerGuardianRespVO.getIdCard());
            phone_input.setText(talkerGuardianRespVO.getPhone());
            if (isView) {
                setProhibitEdit(psycho_jianhuren_name_ev);
                setProhibitEdit(psycho_nid_ev);
                setProhibitEdit(phone_input);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phone_input.getLayoutParams();
                // In view mode the phone field is narrowed to 90 dp.
                layoutParams.width = SizeUtils.dp2px(this, 90f);
            }
            if (isReEdit) {
                imageList.clear();
                IMGFILETEMP = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
                IMGFILE = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
                // Pads the saved materials to three slots in the same order uploads fill them. One
                // saved URL becomes ["none2", url, "none"], two become [a, b, "none"], and with
                // three or more the list holds all of them, leaving no add entry.
                if (talkerGuardianRespVO.getMaterialList().size() == 0) {
                    imageList.add("none2");
                    imageList.add("none1");
                    imageList.add("none");
                } else if (talkerGuardianRespVO.getMaterialList().size() == 1) {
                    imageList.add("none2");
                    imageList.addAll(talkerGuardianRespVO.getMaterialList());
                    imageList.add("none");
                } else if (talkerGuardianRespVO.getMaterialList().size() == 2) {
                    imageList.addAll(talkerGuardianRespVO.getMaterialList());
                    imageList.add("none");
                } else {
                    imageList.addAll(talkerGuardianRespVO.getMaterialList());
                }
                // The name for each saved material is the last path segment of its URL;
                // "a/b/c.jpg" gives "c.jpg".
                for (String material : talkerGuardianRespVO.getMaterialList()) {
                    String[] strings = material.split("/");
                    String fileName = strings[strings.length - 1];
                    imageName.add(fileName);
                }
                adapter = new QuickAdapter<String>(this, R.layout.adapter_list_item_video_underage_pic, imageList) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, String item) {
                        // Real entries show the close button and load through x.image(). "none1"
                        // and "none2" keep an invisible icon so the slot still takes space, and
                        // "none" makes the add-photo icon visible.
                        if (!item.equals("none1") && !item.equals("none2") && !item.equals("none")) {
                            helper.setVisible(R.id.close, true);
                            x.image().bind(((ImageView) helper.getView(R.id.image)), item);
                        } else {
                            helper.setVisible(R.id.close, false);
                            helper.setImageResource(R.id.image, R.mipmap.ic_video_feedback_photo);
                            helper.getView(R.id.image).setVisibility(View.INVISIBLE);
                            if (item.equals("none")) {
                                helper.setImageResource(R.id.image, R.mipmap.ic_video_feedback_photo);
                                helper.getView(R.id.image).setVisibility(View.VISIBLE);
                            }
                        }
                        helper.setOnClickListener(R.id.close, view -> {
                            // URL entries are compacted so the images stay packed and "none" stays
                            // last. Closing the middle of [a, b, c] gives [a, c, "none"], and
                            // closing the first of [a, b, "none"] gives ["none2", b, "none"]. The
                            // last path segment is then removed from imageName.
                            if (item.contains("http")) {
                                String[] split = item.split("/");
                                String s = split[split.length - 1];
                                int index = imageList.indexOf(item);
                                if (index != -1) {
                                    if (index == 0) {
                                        String none1 = imageList.get(1);
                                        String none = imageList.get(2);
                                        if (none1.equals("none1") || none.equals("none")) {
                                            if (!none1.equals("none1")) {
                                                imageList.set(1, none1);
                                                imageList.set(0, "none2");
                                                imageList.set(2, "none");
                                            } else {
                                                imageList.set(index, "none2");
                                            }
                                        } else {
                                            imageList.set(0, none1);
                                            imageList.set(1, none);
                                            imageList.set(2, "none");
                                        }
                                    } else if (index == 1) {
                                        String none2 = imageList.get(0);
                                        String none = imageList.get(2);
                                        if (none2.equals("none2") || none.equals("none")) {
                                            if (!none2.equals("none2")) {
                                                imageList.set(index, none2);
                                                imageList.set(0, "none2");
                                                imageList.set(2, "none");
                                            } else {
                                                imageList.set(index, "none1");
                                                imageList.set(0, "none2");
                                                imageList.set(2, "none");
                                            }
                                        } else {
                                            imageList.set(0, none2);
                                            imageList.set(index, none);
                                            imageList.set(2, "none");
                                        }
                                    } else if (index == 2) {
                                        imageList.set(index, "none");
                                    }
                                }
                                imageName.remove(s);
                            } else {
                                int index = imageList.indexOf(item);
                                if (index != -1) {
                                    if (index == 0) {
                                        imageList.set(index, "none2");
                                    } else if (index == 1) {
                                        imageList.set(index, "none1");
                                    } else if (index == 2) {
                                        imageList.set(index, "none");
                                    }
                                }
                                imageList.remove(item);
                            }
                            // Keeps an add entry at the end when the list has shrunk below three.
                            // For example, [a, c] becomes [a, c, "none"].
                            if (imageList.size() < 3 && !imageList.get(imageList.size() - 1).equals("none")) {
                                imageList.add("none");
                            }
                            adapter.notifyDataSetChanged();
                        });
                    }
                };
                // Every tap first hides the keyboard and checks all-files access; only a tap on
                // the "none" slot goes on to permissions and the picture dialog.
                picListview.setOnItemClickListener((parent, view, position, id) -> {
                    String item = imageList.get(position);
                    focusable();
                    // On API 30 and above, without all-files access, nothing else happens. OK
                    // opens the system page with request 10000, checked again in onActivityResult,
                    // and Cancel closes the screen.
                    if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                        showTipPermission();
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle("权限开启：")
                                .setMessage("获取文件权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivityForResult(intent, 10000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .create();
                        dialog.show();
                        return;
                    }
                    if (item.equals("none")) {
                        CheckPermission checkPermission = new CheckPermission(PsychologyUnderAgeInfoActivity.this);
                        if (Build.VERSION.SDK_INT >= 23) {
                            // When permissionSet reports true for the camera and storage
                            // permissions, the request goes to PermissionActivity with code 1000
                            // and the picker is not shown.
                            if (checkPermission.permissionSet(PERMISSION)) {
                                PermissionActivity.startCarmeAndStorage(PsychologyUnderAgeInfoActivity.this, REQUEST_PERMISSION_CODE, PERMISSION);
                                return;
                            }
                        }
                        showPicDialog();
                    }
                });

                psycho_guanxi_info_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<DialogBtnData> btnList = new ArrayList<>();
                        // Does nothing if the relation dictionary never loaded.
                        if (mListReleation == null) {
                            return;
                        }
                        for (AreaCodeBean areaCodeBean : mListReleation) {
                            // Each dicValue is parsed with Integer.parseInt, so the stored values
                            // must be numeric text. That number becomes the button id and, once
                            // picked, the value of type.
                            btnList.add(new DialogBtnData(Integer.parseInt(areaCodeBean.getDicValue()),
                                    areaCodeBean.getDicName(),
                                    areaCodeBean.getDicName()));
                        }
                        showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                psycho_guanxi_info_tv.setTextColor(0xff333333);
                                psycho_guanxi_info_tv.setText(btnList.get(position).getContent2());
                                type = btnList.get(position).getId();
                            }
                        }, "与你的关系", psycho_guanxi_info_tv);
                    }
                });
            } else {
                // Read-only mode: the bottom group is hidden, the adapter binds the saved URLs
                // directly with close hidden, and no item click listener is set.
                bottom_group.setVisibility(View.GONE);
                adapter = new QuickAdapter<String>(this, R.layout.adapter_list_item_video_underage_pic, talkerGuardianRespVO.getMaterialList()) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, String item) {
                        helper.setVisible(R.id.close, false);
                        x.image().bind(((ImageView) helper.getView(R.id.image)), item);
                    }
                };
            }
            // The saved relation is shown by matching dicValue to relationType, and kept as type.
            int relationType = talkerGuardianRespVO.getRelationType();
            // Relation names show only when the dictionary is loaded; otherwise type stays -1.
            if (mListReleation != null) {
                for (AreaCodeBean areaCodeBean : mListReleation) {
                    if (Integer.parseInt(areaCodeBean.getDicValue()) == relationType) {
                        type = relationType;
                        psycho_guanxi_info_tv.setText(areaCodeBean.getDicName());
                        psycho_guanxi_info_tv.setTextColor(0xff333333);
                    }
                }
            }
        } else {
            psycho_guanxi_info_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<DialogBtnData> btnList = new ArrayList<>();
                    if (mListReleation == null) {
                        return;
                    }
                    for (AreaCodeBean areaCodeBean : mListReleation) {
                        btnList.add(new DialogBtnData(Integer.parseInt(areaCodeBean.getDicValue()),
                                areaCodeBean.getDicName(),
                                areaCodeBean.getDicName()));
                    }
                    showAreaDialog(btnList, new CalcelBottomDialogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            psycho_guanxi_info_tv.setText(btnList.get(position).getContent2());
                            psycho_guanxi_info_tv.setTextColor(0xff333333);
                            type = btnList.get(position).getId();
                        }
                    }, "与你的关系", psycho_guanxi_info_tv);
                }
            });
            // The blank form starts with all three slots empty and only the add icon visible.
            IMGFILETEMP = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
            IMGFILE = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
            imageList.add("none2");
            imageList.add("none1");
            imageList.add("none");
            adapter = new QuickAdapter<String>(this, R.layout.adapter_list_item_video_underage_pic, imageList) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    // Same slot rendering as the edit mode: URLs get a close button, placeholders
                    // keep space, and "none" shows the add icon.
                    if (!item.equals("none1") && !item.equals("none2") && !item.equals("none")) {
                        helper.setVisible(R.id.close, true);
                        x.image().bind(((ImageView) helper.getView(R.id.image)), item);
                    } else {
                        helper.setVisible(R.id.close, false);
                        helper.setImageResource(R.id.image, R.mipmap.ic_video_feedback_photo);
                        helper.getView(R.id.image).setVisibility(View.INVISIBLE);
                        if (item.equals("none")) {
                            helper.setImageResource(R.id.image, R.mipmap.ic_video_feedback_photo);
                            helper.getView(R.id.image).setVisibility(View.VISIBLE);
                        }
                    }
                    helper.setOnClickListener(R.id.close, view -> {
                        // New uploads only. The file name the upload answered for this URL is
                        // dropped by value.
                        imageName.remove(uploadNames.remove(item));
                        imageList.remove(item);
                        // Removal by value shrinks the list, so an add entry is appended when the
                        // last item is not already "none".
                        if (imageList.size() < 3 && !imageList.get(imageList.size() - 1).equals("none")) {
                            imageList.add("none");
                        }
                        adapter.notifyDataSetChanged();
                    });
                }
            };
            // Same tap rules as the edit mode: an all-files check first, then only the "none" slot
            // opens the picker.
            picListview.setOnItemClickListener((parent, view, position, id) -> {
                String item = imageList.get(position);
                focusable();
                if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                    showTipPermission();
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle("权限开启：")
                            .setMessage("获取文件权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, 10000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create();
                    dialog.show();
                    return;
                }
                if (item.equals("none")) {
                    CheckPermission checkPermission = new CheckPermission(PsychologyUnderAgeInfoActivity.this);
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkPermission.permissionSet(PERMISSION)) {
                            PermissionActivity.startCarmeAndStorage(PsychologyUnderAgeInfoActivity.this, REQUEST_PERMISSION_CODE, PERMISSION);
                            return;
                        }
                    }
                    showPicDialog();
                }
            });
        }
        picListview.setAdapter(adapter);

    }

    /**
     * Sends the image to a crop activity with read and write URI grants. Output goes to small.jpg
     * at the external storage root, kept in captureFile, and the result returns with
     * RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "false");
        // 指定输出到文件uri
        captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出格式
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * A null bitmap, such as a failed decode, ends the chain quietly. Otherwise the bitmap is
     * written to IMGFILE at quality 30, overwriting the previous crop, and uploaded; the answer
     * arrives in onUploadPhotoSuccess.
     */
    private void setImageToView(Bitmap bitmap) {
        if (bitmap != null) {
            ImageHelper.saveBitmap2File(bitmap, IMGFILE, 30);
            psychoJIanhurenPresent.uploadPhoto(IMGFILE);
        }
    }

    /**
     * Fills the middle slot first, then the left, then the right slot that held the add icon.
     * Starting from ["none2", "none1", "none"], three uploads give ["none2", p1, "none"], [p2, p1,
     * "none"], then [p2, p1, p3].
     */
    @Override
    public void onUploadPhotoSuccess(String s) {
        Map<String, String> values = JsonUtil.parseJsonObject(s);
        if (imageList.get(1).equals("none1")) {
            imageList.set(1, values.get("filePath"));
        } else if (imageList.get(0).equals("none2")) {
            imageList.set(0, values.get("filePath"));
        } else {
            imageList.set(2, values.get("filePath"));
        }
        // The name goes into the list that is submitted, and the path-to-name pair lets closing
        // that photo remove the right name.
        imageName.add(values.get("fileName"));
        uploadNames.put(values.get("filePath"), values.get("fileName"));
        adapter.notifyDataSetChanged();
    }

    /**
     * The gallery choice uses ACTION_PICK on external images; the camera choice uses
     * ACTION_IMAGE_CAPTURE.
     */
    private void showPicDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择图片")
                .setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:// 选择本地图片
                                        Intent intent;
                                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                        break;
                                    case 1:// 拍照
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // EXTRA_OUTPUT is set only when a storage card exists, so
                                        // the capture lands in IMGFILETEMP, the file the camera
                                        // result later crops.
                                        if (CommonTools.sdCardIsExist()) {
                                            cameraIntent.putExtra(
                                                    MediaStore.EXTRA_OUTPUT,
                                                    FileProviderUtil.getUriForFile(PsychologyUnderAgeInfoActivity.this, IMGFILETEMP));
                                        }
                                        startActivityForResult(cameraIntent,
                                                CAMERA_REQUEST_CODE);
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss()).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10000 returns from the all-files access page; a toast follows if access is still
        // missing.
        if (requestCode == 10000 && !Environment.isExternalStorageManager()) {
            ToastUtils.setToast("请打开存储权限，不然无法加载图片");
        }
        // A RESULT_FIRST_USER answer to request 1000 closes this screen.
        if (requestCode == REQUEST_PERMISSION_CODE && resultCode == RESULT_FIRST_USER) {
            finish();
        }
        // A cancelled pick, capture or crop leaves the chain without action.
        if (resultCode != RESULT_CANCELED) {// 取消裁剪
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    try {
                        // 获得图片的uri
                        Uri uri = data.getData();
                        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
                        // The gallery URI is resolved to a file path through
                        // UserInfoDetailActivityPresent.getFilePath. A null path stops here;
                        // otherwise the file is wrapped by FileProviderUtil and sent to crop.
                        String imgPath = UserInfoDetailActivityPresent.getFilePath(this, data.getData());
                        if (imgPath != null) {
                            startPhotoZoom(FileProviderUtil.getUriForFile(PsychologyUnderAgeInfoActivity.this, new File(imgPath)));
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        if (CommonTools.sdCardIsExist()) {
                            // The camera has written into IMGFILETEMP, which is passed to crop.
                            // Without a storage card an alert is shown instead.
                            startPhotoZoom(FileProviderUtil.getUriForFile(PsychologyUnderAgeInfoActivity.this, IMGFILETEMP));
                        } else {
                            CommonTools.alert(this, "未找到存储卡，无法存储照片！", 2);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_REQUEST_CODE:// 图片缩放完成后
                    try {
                        // Rebuilds the same path startPhotoZoom uses if the field is null, so the
                        // crop output can still be read.
                        if (captureFile == null) {
                            captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
                        }
                        // decodeStream returns null for data it cannot decode, and setImageToView
                        // then skips the upload.
                        Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(captureFile));
                        setImageToView(photo);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called before each photo-slot tap: hides the soft keyboard and makes the name field
     * non-focusable so the picker dialogs are not covered.
     */
    private void focusable() {
        SystemUtil.hideSoftKeyboard(this);
        psycho_jianhuren_name_ev.setFocusable(false);
        psycho_jianhuren_name_ev.setFocusableInTouchMode(false);
    }

    /**
     * Camera and storage permissions checked before the picker opens. Request code 1000 ties
     * PermissionActivity and the settings page back to onActivityResult and
     * onRequestPermissionsResult.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };

    private static final int REQUEST_PERMISSION_CODE = 1000;

    /**
     * Shows a top banner explaining why storage and photo access are needed, alongside the
     * all-files access dialog.
     */
    private void showTipPermission() {
        TopWindowUtils.show(this, "存储空间/照片权限说明:\n用于发布、搜索、分享、识别图片等场景中读取和写入相册和文件内容");
    }

    /**
     * Tapping the area-code row or its label opens the area-code picker.
     */
    @Event({R.id.area_code_ll
            , R.id.area_code})
    private void selectAreaCode(View view) {
        showAreaDialog1(false);
    }

    /**
     * Shared bottom picker for the relation. The field's trimmed text is passed as the current
     * content, and the listener receives the tapped position in the list.
     */
    private void showAreaDialog(List<DialogBtnData> list, CalcelBottomDialogAdapter.OnItemClickListener listener,String title,TextView contentView) {
        CancelBottomDialog dialog = new CancelBottomDialog(this, list);
        dialog.setOnItemClickListener(listener);
        dialog.setTitle(title);
        dialog.setCurrentContent(contentView.getText().toString().trim());
        dialog.show();
    }

    /**
     * Builds the options from the area codes stored in MMKV, shown as "+" plus dicValue, all with
     * id 1. When none are stored or the list is empty, five built-in entries starting at "+86" are
     * used. Choosing one writes its code into area_code.
     */
    private void showAreaDialog1(boolean equals) {
        List<DialogBtnData> btnList = new ArrayList<>();
        String areaCodeList = MMKVUtils.getString(Constant.MMKV_KEY_AREA_CODE);
        if (!TextUtils.isEmpty(areaCodeList)) {
            mList = JsonUtil.getListObjFromJsonStr(areaCodeList, AreaCodeBean.class);
        }
        if (mList != null && mList.size() > 0) {
            for (AreaCodeBean areaCodeBean : mList) {
                btnList.add(new DialogBtnData(1,
                        areaCodeBean.getDicName(),
                        "+" + areaCodeBean.getDicValue()));
            }
        } else {
            btnList.add(new DialogBtnData(1, "中国大陆", "+86"));
            btnList.add(new DialogBtnData(2, "韩国", "+82"));
            btnList.add(new DialogBtnData(3, "日本", "+81"));
            btnList.add(new DialogBtnData(4, "美国 ", "+1"));
            btnList.add(new DialogBtnData(5, "澳大利亚", "+61"));
        }

        BottomDialog dialog = new BottomDialog(this, btnList);
        dialog.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                area_code.setText(btnList.get(position).getContent2());
            }
        });
        dialog.setCurrentNumber(area_code.getText().toString().trim());
        dialog.show();
    }

    /**
     * Returns true when submission must stop, after one toast for the first failing check. The
     * order is name and ID, then phone, then relation (type -1), then phone length, then proof
     * names.
     */
    private boolean checkSubmit() {
        if (TextUtils.isEmpty(psycho_jianhuren_name_ev.getText().toString()) ||
                TextUtils.isEmpty(psycho_nid_ev.getText().toString())) {
            ToastUtils.setToast("请完善咨询人基本信息");
            return true;
        }
        if (TextUtils.isEmpty(phone_input.getText().toString())) {
            ToastUtils.setToast("请完善联系人电话");
            return true;
        }
        if (type == -1) {
            ToastUtils.setToast("请完善联系人关系");
            return true;
        }
        // The 11-character minimum applies only with "+86". For example, "+82" with a 7-digit
        // number passes.
        if ("+86".equals(area_code.getText().toString())) {
            if (phone_input.getText().toString().length() < 11) {
                ToastUtils.setToast("请输入正确手机号码");
                return true;
            }
        }

        // isEmpty ends true once any proof name is non-empty, so an imageName holding only empty
        // strings or nothing fails.
        boolean isEmpty = false;
        for (int i = 0; i < imageName.size(); i++) {
            if (!TextUtils.isEmpty(imageName.get(i))) {
                isEmpty = true;
            }
        }
        if (!isEmpty) {
            ToastUtils.setToast("请完善证明");
            return true;
        }
        return false;
    }

    /**
     * Reads the relation dictionary JSON from MMKV; an empty value or a parse error leaves
     * mListReleation unchanged.
     */
    private void getTagInfo() {
        String DicList = MMKVUtils.getString(Constant.MMKV_KEY_RELEATIONTYPE);
        try {
            if (!TextUtils.isEmpty(DicList)) {
                mListReleation = JsonUtil.getListObjFromJsonStr(DicList, AreaCodeBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns off both focus modes so the field cannot be typed into, while its text stays visible.
     */
    private void setProhibitEdit(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Without extras, both flags stay false and the blank-form branch runs. The relation
     * dictionary is loaded either way.
     */
    private void initData() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isView = bundle.getBoolean("isView", false);
            talkerGuardianRespVO = (TalkerGuardianRespVO) bundle.getSerializable("guardianVO");
            isReEdit = bundle.getBoolean("isReEdit", false);
        }
        getTagInfo();

    }

    /**
     * Posted to the main thread; the form stays open so the user can resubmit.
     */
    @Override
    public void onGetFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("保存失败");
            }
        });
    }

    /**
     * Posted to the main thread: toasts and finishes. A first-time save then opens
     * PsyUnderAgeCheckDetailActivity, while a re-edit just returns.
     */
    @Override
    public void onSaveSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("保存成功");
                finish();
                if (!isReEdit) {
                    Intent intent = new Intent(PsychologyUnderAgeInfoActivity.this, PsyUnderAgeCheckDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Validates first, then sends imageName itself as the material list and type as decimal text.
     * The outcome comes back through onSaveSuccess or onGetFailed.
     */
    @Event(value = {R.id.nowNotice})
    private void ReservationNow(View view) {
        if (checkSubmit()) {
            return;
        }
        PsychoJinahurenInfoParam param = new PsychoJinahurenInfoParam();
        param.setMaterialList(imageName);
        param.setPhone(phone_input.getText().toString());
        param.setIdCard(psycho_nid_ev.getText().toString());
        param.setRelationType(type + "");
        param.setRealName(psycho_jianhuren_name_ev.getText().toString());
        try {
            psychoJIanhurenPresent.sendSave(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON array string into JsonBean objects with Gson, one element at a time. Any
     * exception, such as a malformed array, stops the loop and returns the entries parsed so far,
     * so bad input gives an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides. If it is granted, the picture dialog opens; if not,
        // and Android no longer shows a rationale for storage, an explanation dialog is shown.
        if (REQUEST_PERMISSION_CODE == requestCode) {
            boolean hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                showPicDialog();
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String content = "为了上传照片，我们需要先将文件保存到本地，请允许应用访问您的" + "存储空间";
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                    StyleSpan colorSpan = new StyleSpan(Typeface.BOLD);
                    // 30 is the offset where the appended four-character word starts in content,
                    // so both the bold and the colour spans cover exactly that word.
                    spannableString.setSpan(colorSpan, 30, 30 + ("存储空间").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 30, 30 + ("存储空间").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The result is stored in the field before either button can run, so both
                    // listeners can dismiss it. The first button only closes the dialog.
                    dialog = DialogUtils.showquanxianDialog(PsychologyUnderAgeInfoActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens this app's system settings page with request code 1000, so its
                            // result goes through the same check in onActivityResult.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_CODE);
                            dialog.dismiss();


                        }
                    }, spannableString);
                    dialog.show();
                }
            }
        }
    }
}
