/*
 * Image-upload form element. Tapping the image opens a single-JPEG picker for the hosting
 * Activity, and the host must pass its activity result back through onActivityResult. A matching
 * result is uploaded to object storage with the temporary credentials in StsBean. On success the
 * returned URL is shown in the image view and written to FormContentBean. The close control clears
 * the selection and empties the bean's value.
 */
package com.bokecc.questionnaire.ui.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.picker.ImagePicker;
import com.bokecc.questionnaire.picker.MimeType;
import com.bokecc.questionnaire.imagepicker.engine.impl.GlideEngine;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.ui.utils.OssUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.UUID;

public class QFImagePicker extends RelativeLayout implements IFormElement {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Base request code; the bean constructor adds the element's index, so with index 2 this picker
   * answers only to 10047.
   */
  private int REQUEST_CODE_CHOOSE = 10045;

  private Context mContext;

  private View rootView;

  private RelativeLayout rlElementImageSelectClose;
  private ImageView ivElementImageSelect;

  private FormContentBean formContentBean;
  /**
   * Supplies endpoint, bucket, credentials, service domain and user code for the upload; when it
   * is null a picked image is never uploaded and the bean is left unchanged.
   */
  private StsBean stsBean;

  public QFImagePicker(Context context) {
    this(context, null, 0);
  }

  public QFImagePicker(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QFImagePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public QFImagePicker(Context context, FormContentBean formContentBean,
                       StsBean stsBean, int index) {
    this(context, null, 0);
    mContext = context;
    this.formContentBean = formContentBean;
    this.stsBean = stsBean;
    // offset by index so each picker on the form gets its own request code
    REQUEST_CODE_CHOOSE = REQUEST_CODE_CHOOSE + index;
    initView();
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 394, new Class[0], Void.TYPE).isSupported) return;
    rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_image_select, this);
    ivElementImageSelect = rootView.findViewById(R.id.iv_element_image_select);
    rlElementImageSelectClose = rootView.findViewById(R.id.rl_element_image_select_close);

    // A tap on the image opens the picker, even when an image is already shown; a new pick
    // replaces the old selection.
    ivElementImageSelect.setOnClickListener(new OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 397, new Class[]{View.class}, Void.TYPE).isSupported) return;
        showImagePicker();
      }
    });

    rlElementImageSelectClose.setOnClickListener(new OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 398, new Class[]{View.class}, Void.TYPE).isSupported) return;
        // Clearing resets the local selection, the image and any URL already stored in
        // formContentBean.
        if (selectList != null) {
          // Runs only once a picker result has set selectList; before that only the bean's value
          // is reset.
          selectList.clear();
          ivElementImageSelect.setImageResource(0);
        }
        formContentBean.setValue("");
      }
    });
  }

  /**
   * Launches nothing unless mContext is an Activity, because the picker reports back through that
   * Activity's result callback.
   */
  private void showImagePicker() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 395, new Class[0], Void.TYPE).isSupported) return;
    if (mContext instanceof Activity) {
      // Allows one JPEG and tags the launch with this element's own request code, so
      // onActivityResult can tell its result apart from other pickers on the same form.
      ImagePicker.from((Activity) mContext)
              .choose(MimeType.of(MimeType.JPEG))
              .countable(true)
              .maxSelectable(1)
              .restrictOrientation(-1)
              .thumbnailScale(0.85f)
              .imageEngine(new GlideEngine())
              .forResult(REQUEST_CODE_CHOOSE);
    }
  }

  /**
   * Set from the last accepted picker result and cleared by the close control; only its first
   * entry is ever uploaded.
   */
  private List<Uri> selectList;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 396, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) return;
    // Results carrying another element's request code, or a cancelled pick, are ignored and leave
    // the current image and value untouched.
    if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
      selectList = ImagePicker.obtainResult(data);
      if (selectList != null && selectList.size() > 0) {
        final Uri uri = selectList.get(0);
        if (uri != null && stsBean != null) {
          // A random UUID followed by the URI's last path segment and ".jpg" keeps object names
          // distinct when two users pick files with the same name.
          String uuName = UUID.randomUUID() + uri.getLastPathSegment() + ".jpg";
          // Objects go under "home/<userCode>/form/", e.g. a user code of 42 gives
          // "home/42/form/<uuName>"; the listener receives either the resulting URL or a failure.
          OssUtils.getInstance().uploadImage(mContext, stsBean.getEndpoint(), stsBean.getBucket(),
                  stsBean.getAccessKeyId(), stsBean.getAccessKeySecret(), stsBean.getSecurityToken(),
                  stsBean.getServiceDomain(), "home/" + stsBean.getUserCode() + "/form/" + uuName, uri, new OssUtils.Listener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onFailed() {
                      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 400, new Class[0], Void.TYPE).isSupported) return;
                      // post runs the toast on the view's UI thread, whichever thread the listener
                      // is called on.
                      QFImagePicker.this.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 402, new Class[0], Void.TYPE).isSupported) return;
                          Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                      });
                    }

                    @Override
                    public void onSuccess(final String url) {
                      if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 399, new Class[]{String.class}, Void.TYPE).isSupported) return;
                      // Shown image and bean value are updated together on the UI thread, so the
                      // bean gets the URL only after a successful upload.
                      QFImagePicker.this.post(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 401, new Class[0], Void.TYPE).isSupported) return;
                          Glide.with(mContext).load(url).into(ivElementImageSelect);
                          formContentBean.setValue(url);
                        }
                      });
                    }
                  });
        }
      }
    }
  }

  @Override
  public View getView() {
    return this;
  }
}
