/*
 * Lets the signed-in user edit their profile (avatar, nickname, sex, signature, birthday, province
 * and city, industry and work) and save it through UserDMPresent. initUI copies the current User
 * into an UpdateUser draft. Each picker or child screen overwrites one field of that draft and its
 * row, so submit sends every field, changed or not. The avatar path runs from a gallery pick or
 * camera shot, through a square crop into small.jpg, then a JPEG re-save to faceImage.jpg and an
 * immediate upload that does not wait for submit. Results from the presenter come back through the
 * IUserDMView callbacks.
 */
package com.galnevex.studyplatform.activity.user;

import android.Manifest;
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
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.model.UserParamTypeEnum;
import com.galnevex.studyplatform.modelx.CityModel;
import com.galnevex.studyplatform.modelx.IdNameDict;
import com.galnevex.studyplatform.modelx.UpdateUser;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.UserDMPresent;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.syinterface.IUserDMView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.CircleImageView;
import com.galnevex.studyplatform.view.RowNameValueEditTextView;
import com.galnevex.studyplatform.view.RowNameValueTextView;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息修改
 *
 */
@ContentView(R.layout.form_my_user_modify)
public class UserDetailModifyActivity extends BaseActivity implements IUserDMView {

  @ViewInject(R.id.title) CommonTitleView titleView;

  @ViewInject(R.id.photo) private CircleImageView photoImage;  // 头像
  @ViewInject(R.id.user_name) RowNameValueEditTextView nameNvView;  // 昵称
  @ViewInject(R.id.user_sex) RowNameValueTextView sexNvView; //  性别
  @ViewInject(R.id.user_introduce) RowNameValueTextView introduceNvView; //  签名
  @ViewInject(R.id.user_birthday) RowNameValueTextView birthdayNvView; //  出生日期
  @ViewInject(R.id.user_address) RowNameValueTextView addressNvView; //  地址
  @ViewInject(R.id.user_industry) RowNameValueTextView industryNvView; //  所属行业
  @ViewInject(R.id.user_work) RowNameValueTextView workNvView; //  所从事工作

  private final int REQUEST_LOGIN = 3;
  private final int REQUEST_USER_INFO = 4;
  private final static int REQUEST_PERMISSION_CODE = 1000;

  private static final int INTRODUCE_REQUEST_CODE = 5; //  个性签名

  /**
   * Dialog choices; the index of each entry is the `which` value handled in showPicDialog, so 0 is
   * gallery and 1 is camera.
   */
  private final String[] items = { "选择本地图片", "拍照" };

  /**
   * These codes share one onActivityResult switch with INTRODUCE_REQUEST_CODE and
   * REQUEST_PERMISSION_CODE, so all of them must stay distinct.
   */
  private static final int IMAGE_REQUEST_CODE = 0;
  private static final int CAMERA_REQUEST_CODE = 1;
  private static final int RESULT_REQUEST_CODE = 2;

  /**
   * Crop output target set by startPhotoZoom and read back when RESULT_REQUEST_CODE returns.
   */
  private Uri captureFile;
  /**
   * Camera output goes to the temp file; the cropped result is re-saved to IMGFILE before upload,
   * and onDestroy deletes both.
   */
  private File IMGFILETEMP;
  private File IMGFILE;

  //  权限
  static final String[] PERMISSION = new String[] { Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE };

  /**
   * Signed-in user used to fill the form; onCreate finishes the screen when it is null, so later
   * methods may dereference it.
   */
  User user;
  UserDMPresent present;

  /**
   * Draft sent by submit; initUI seeds it from user and each picker overwrites only its own field.
   */
  UpdateUser updateUser = new UpdateUser();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    x.view().inject(this);

    // getSDPath is concatenated directly with the file name, so these paths match only if it
    // already ends in a separator; onDestroy rebuilds the same two paths to delete them.
    IMGFILETEMP = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
    IMGFILE = new File(CommonTools.getSDPath(this) + "faceImage.jpg");

    present = new UserDMPresent(this, this);

    user = User.getUser(this);

    // Without a user the login screen is started and this activity finishes before initUI, which
    // would otherwise dereference user.
    if (user == null) {
      LoginActivity.start(this);
      finish();
      return;
    }

    initComponent();
    initUI();
  }

  private void initComponent() {
  }

  private void initUI() {
    TextView right = titleView.getRightTopTextBtn();
    right.setText("保存");
    right.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        submit(v);
      }
    });

    // Loads the current avatar from its URL; after an upload, onUploadPhotoSuccess rebinds the
    // same view to the new URL.
    x.image().bind(photoImage, user.getAvatarUrlExt(),
        ImageUtil.getUserImageOptions());

    nameNvView.setValue(user.getNickname());

    introduceNvView.setValue(user.getPersonalDesc());

    sexNvView.setValue(user.getSex());

    // Birth date is stored as seconds since the epoch, hence the factor of 1000 for Date
    // milliseconds; for example "86400" becomes 86,400,000 ms, one day after the epoch.
    if (!StringUtil.isEmpty(user.getDateOfBirthExt())) {
      birthdayNvView.setValue(CommonTools.formatSimpleDate(
          new Date(Long.valueOf(user.getDateOfBirthExt()) * 1000)));
    }

    // The signature row shows only when getUserStar is 2 or more; submit still reads its value
    // even when it is hidden.
    if (user.getUserStar() < 2) {
      introduceNvView.setVisibility(View.GONE);
    } else {
      introduceNvView.setVisibility(View.VISIBLE);
    }

    addressNvView.setValue(user.getProvinceCity());

    industryNvView.setValue(user.getIndustryExt());
    workNvView.setValue(user.getProfessionExt());

    // Seeding the draft keeps unchanged fields at their current values, because submit sends the
    // whole UpdateUser.
    updateUser.setNickname(user.getNickname());
    updateUser.setSex(user.getSex());
    updateUser.setCity(user.getCity());
    updateUser.setProvince(user.getProvince());
    updateUser.setPersonalDesc(user.getPersonalDesc());
    if (!StringUtil.isEmpty(user.getDateOfBirthExt())) {
      updateUser.setDateOfBirth(CommonTools.formatSimpleDate(
          new Date(Long.valueOf(user.getDateOfBirthExt()) * 1000)));
    }
    // Industry and profession arrive as strings but the draft holds ints; a non-numeric string
    // makes parseInt throw NumberFormatException.
    if (!StringUtil.isEmpty(user.getIndustry())) {
      updateUser.setIndustry(Integer.parseInt(user.getIndustry()));
    }
    if (!StringUtil.isEmpty(user.getProfession())) {
      updateUser.setProfession(Integer.parseInt(user.getProfession()));
    }
  }

  /**
   * Opens the avatar source dialog, going through PermissionActivity first when the permission
   * check asks for it.
   */
  @Event(R.id.photo) private void startPhoto(View v) {
    if (!XClickUtil.isValidClick()) return;

    CheckPermission checkPermission = new CheckPermission(this);
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    checkPermission.permissionSet(PERMISSION);
    // On API 23 and above, a true result from permissionSet sends the user to PermissionActivity,
    // whose result comes back under REQUEST_PERMISSION_CODE; in every other case the dialog opens
    // directly.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && checkPermission.permissionSet(PERMISSION)) {
      PermissionActivity.startCarmeAndStorage(this, REQUEST_PERMISSION_CODE,
          false, PERMISSION);
    } else {
      showPicDialog();
    }
  }

  /**
   * 修改性别
   */
  @Event(R.id.user_sex) private void modifySex(View v) {
    if (!XClickUtil.isValidClick()) return;

    // Picker index maps directly to this list: 0 is the first entry, 1 the second and 2 the third,
    // and the chosen string itself is stored as sex.
    List<String> sexList = new ArrayList<>(3);
    sexList.add("保密");
    sexList.add("男");
    sexList.add("女");

    OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this,
        new OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2,
              int options3, View v) {
            try {
              updateUser.setSex(sexList.get(options1));
              sexNvView.setValue(sexList.get(options1));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }).build();

    pvOptions.setPicker(sexList);
    pvOptions.show();
  }

  /**
   * 修改个性签名
   */
  @Event(R.id.user_introduce) private void modifyIntroduce(View v) {
    if (!XClickUtil.isValidClick()) return;

    IntroduceEditActivity.start(this, INTRODUCE_REQUEST_CODE,
        user.getPersonalDesc());
  }

  /**
   * 修改出生日期
   */
  @Event(R.id.user_birthday) private void modifyBirthday(View v) {
    if (!XClickUtil.isValidClick()) return;

    Calendar c = Calendar.getInstance();
    // Month is zero-based in Calendar, so 0 is January; this date is the earliest selectable
    // bound, and the range ends at the current time.
    c.set(1950, 0, 1);

    TimePickerView pvTime = new TimePickerBuilder(this,
        new OnTimeSelectListener() {
          @Override public void onTimeSelect(Date date, View v) {
            updateUser.setDateOfBirth(CommonTools.formatSimpleDate(date));
            birthdayNvView.setValue(CommonTools.formatSimpleDate(date));
            Debug.d(TAG, CommonTools.formatDate(date) + "," + date.getTime());
          }
        }).setRangDate(c, Calendar.getInstance()).build();

    // The same Calendar is then reused as the initial selection: the stored birthday in seconds
    // times 1000 when present, otherwise it stays at the lower bound.
    if (!StringUtil.isEmpty(user.getDateOfBirthExt())) {
      c.setTimeInMillis(Long.valueOf(user.getDateOfBirthExt()) * 1000);
    }
    pvTime.setDate(c);
    pvTime.show();
  }

  /**
   * 选择地址
   */
  @Event(R.id.user_address) private void selectAddress(View v) {
    if (!XClickUtil.isValidClick()) return;

    // The wait dialog stays up until the presenter answers through onLoadAdress, setOnLoadIndustry
    // or onWorkList, each of which closes it.
    showWaitDialog("加载中...");
    present.loadAddress();
  }

  /**
   * 选择所从事行业
   */
  @Event(R.id.user_industry) private void selectIndustry(View v) {
    if (!XClickUtil.isValidClick()) return;

    showWaitDialog("加载中...");
    present.loadIndustry();
  }

  /**
   * 选择所从事工作
   */
  @Event(R.id.user_work) private void selectWork(View v) {
    if (!XClickUtil.isValidClick()) return;

    showWaitDialog("加载中...");
    present.loadWorkList();
  }

  /**
   * Builds a two-level picker in which the first column is provinces and the second column is the
   * cities of the selected province.
   */
  @Override public void
  onLoadAdress(List<CityModel> provinceBeanList, ArrayList<List<CityModel>> cList) {
    closeWaitDialog();

    OptionsPickerView<CityModel> pvOptions = new OptionsPickerBuilder(this,
        new OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2,
              int options3, View v) {
            try {
              // Reads the presenter's lists rather than the callback parameters; option2 indexes
              // the city sublist of province options1, and any out-of-range index is caught and
              // ignored.
              CityModel province = present.getProvinceBeanList().get(options1);
              CityModel city = present.getCityList().get(options1).get(option2);
              updateUser.setProvince(province.getId());
              updateUser.setCity(city.getId());

              // The row shows province name and city name joined with no separator, while the
              // draft stores only their ids.
              addressNvView.setValue(province.getCityName() + city.getCityName());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }).build();

    pvOptions.setPicker(present.getProvinceBeanList(), present.getCityList());
    pvOptions.show();
  }

  @Override public void setOnLoadIndustry(List<IdNameDict> dicList) {
    closeWaitDialog();

    OptionsPickerView<IdNameDict> pvOptions = new OptionsPickerBuilder(this,
        new OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2,
              int options3, View v) {
            // Bounds check on the index; with an empty list size minus 1 is -1, so no selection is
            // applied.
            if (options1
                <= present.getInsdustryList().size() - 1) {
              IdNameDict idNameDict = present.getInsdustryList().get(options1);
              updateUser.setIndustry(idNameDict.getId());

              industryNvView.setValue(idNameDict.getDicName());
            }
          }
        }).build();

    pvOptions.setPicker(present.getInsdustryList());
    pvOptions.show();
  }

  @Override public void onWorkList(List<IdNameDict> dicList) {
    closeWaitDialog();

    OptionsPickerView<IdNameDict> pvOptions = new OptionsPickerBuilder(this,
        new OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2,
              int options3, View v) {
            // Same bounds rule as the industry picker, applied to the work list.
            if (options1
                <= present.getWorkList().size() - 1) {
              IdNameDict idNameDict = present.getWorkList().get(options1);
              updateUser.setProfession(idNameDict.getId());

              workNvView.setValue(idNameDict.getDicName());
            }
          }
        }).build();

    pvOptions.setPicker(present.getWorkList());
    pvOptions.show();
  }

  /**
   * Validates the nickname, copies the nickname and signature rows into the draft, and hands the
   * draft to the presenter; success arrives in onUpdateUser().
   */
  void submit(View v) {
    final String nickname = nameNvView.getValue().trim();
    if (StringUtil.isEmpty(nickname)) {
      CommonTools.alertError(this, "昵称不能为空");
      return;
    }

    // Length is checked after trimming, so a 10-character nickname is rejected while 9 passes.
    if (nickname.length() > 9) {
      CommonTools.alertError(this, "昵称长度不能超过9个字符");
      return;
    }

    // Signature is taken from the row text, which onActivityResult updates when
    // IntroduceEditActivity returns.
    updateUser.setPersonalDesc(introduceNvView.getValue().trim());
    updateUser.setNickname(nickname);

    present.updateUser(updateUser);
  }

  @Override public void onUpdateUser(UserParamTypeEnum upte, String value,
      User user) {
  }

  /**
   * Reports RESULT_OK to the caller and closes once the presenter confirms the save.
   */
  @Override public void onUpdateUser() {
    setResult(RESULT_OK);
    finish();
  }

  /**
   * 设置头像对话框
   */
  private void showPicDialog() {
    new AlertDialog.Builder(this).setTitle("设置头像")
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case 0:
                Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
              case 1:
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without external storage no EXTRA_OUTPUT is set, and the CAMERA_REQUEST_CODE
                // branch then shows an alert instead of cropping.
                if (CommonTools.sdCardIsExist()) {
                  intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                      FileProviderUtil.getUriForFile(UserDetailModifyActivity.this,
                          IMGFILETEMP));
                }
                startActivityForResult(intent1, CAMERA_REQUEST_CODE);
                break;
            }
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  /**
   * Dispatches every child result: the permission screen, gallery, camera, crop and signature
   * editor.
   */
  @Override public void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    if (requestCode == REQUEST_PERMISSION_CODE) {
      // RESULT_FIRST_USER from the permission screen ends handling here; any other result opens
      // the avatar dialog and then falls through the switch, where no case matches 1000.
      if (resultCode == RESULT_FIRST_USER) {
        return;
      }

      showPicDialog();
    }

    if (resultCode != RESULT_CANCELED) {
      switch (requestCode) {
        case IMAGE_REQUEST_CODE:
          // The gallery content URI is turned into a file path and then wrapped in a FileProvider
          // URI for the crop intent; if no path resolves, nothing happens.
          Uri uri = data.getData();
          int currentapiVersion = android.os.Build.VERSION.SDK_INT;
          String imagePath = UserInfoDetailActivityPresent.getFilePath(this, data.getData());
          if (imagePath != null) {
            startPhotoZoom(FileProviderUtil.getUriForFile(this, new File(imagePath)));
          }
          break;
        case CAMERA_REQUEST_CODE:
          if (CommonTools.sdCardIsExist()) {
            Uri fileProviderUri = FileProviderUtil.getUriForFile(this, IMGFILETEMP);
            startPhotoZoom(fileProviderUri);
          } else {
            CommonTools.alert(this, "未找到存储卡，无法存储照片！", 2);
          }
          break;
        case RESULT_REQUEST_CODE:
          // 裁剪结果写入 captureFile，从中读取图片
          Bitmap bitmapRotate;

          try {
            // captureFile is not saved across recreation (onSaveInstanceState clears the bundle),
            // so it is rebuilt with the same small.jpg path that startPhotoZoom uses.
            if (captureFile == null) {
              captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
            }
            // decodeStream yields null for unreadable data, and setImageToView skips a null
            // bitmap, so nothing is uploaded in that case.
            bitmapRotate =
                BitmapFactory.decodeStream(getContentResolver().openInputStream(captureFile));
            setImageToView(bitmapRotate);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          }
          break;
        // The new signature updates the row, the in-memory user and the draft together, so
        // reopening the editor shows the latest text.
        case INTRODUCE_REQUEST_CODE:
          introduceNvView.setValue(data.getStringExtra("introduce"));
          user.setPersonalDesc(data.getStringExtra("introduce"));
          updateUser.setPersonalDesc(data.getStringExtra("introduce"));
          break;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Sends a crop intent for a 1:1 image scaled to 320 by 320 pixels, written as JPEG to small.jpg
   * in the external storage root.
   */
  public void startPhotoZoom(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    // 授予目录临时共享权限
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    //设置裁剪
    intent.putExtra("crop", "true");
    //裁剪宽高比
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    //裁剪输出尺寸
    intent.putExtra("outputX", 320);
    intent.putExtra("outputY", 320);
    //输出文件
    captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
    // captureFile is assigned before the crop starts so the RESULT_REQUEST_CODE branch reads the
    // same file.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFile);
    intent.putExtra("outputFormat",
        Bitmap.CompressFormat.JPEG.toString());

    startActivityForResult(intent, RESULT_REQUEST_CODE);
  }

  /**
   * 保存裁剪之后的图片数据
   */
  private void setImageToView(Bitmap bitmap) {
    if (bitmap != null) {
      // Re-encodes the crop at quality 90 into IMGFILE and uploads at once; the avatar change does
      // not depend on submit.
      ImageHelper.saveBitmap2File(bitmap, IMGFILE, 90);

      present.uploadPhoto(IMGFILE);
    }
  }

  /**
   * Shows the uploaded avatar using the URL returned by the presenter.
   */
  @Override public void onUploadPhotoSuccess(String avatarUrl) {
    x.image().bind(photoImage, avatarUrl, ImageUtil.getUserImageOptions());
  }

  @Override public void onUploadPhotoFail() {
    ToastUtil.toastLongMessage("上传失败，请重试");
  }

  /**
   * Removes the camera temp, the re-saved avatar and the crop output; these paths must match those
   * built in onCreate and startPhotoZoom.
   */
  @Override protected void onDestroy() {
    super.onDestroy();

    File mTmpFile_temp = new File(CommonTools.getSDPath(this)
        + "faceImage_temp.jpg");
    File mTmpFile = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
    File mTmpFile_small = new File(Environment.getExternalStorageDirectory().getPath() + "/small.jpg");

    if (mTmpFile.exists()) {
      mTmpFile.delete();
    }
    if (mTmpFile_temp.exists()) {
      mTmpFile_temp.delete();
    }
    if (mTmpFile_small.exists()) {
      mTmpFile_small.delete();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Clearing the bundle drops everything super saved, including view state, so a recreated
    // activity rebuilds the form from User.getUser.
    outState.clear();
  }
}
