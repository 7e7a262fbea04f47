/*
 * Shows a bottom sheet with an assistant's WeChat ID and code image, filled from the server as
 * soon as the dialog is constructed. getWeiXinInfo stores the returned config model and starts the
 * image load, and the load's success callback keeps the drawable. copyText and saveImageToSysAlbum
 * read that stored state later and do nothing while it is still missing. The close icon dismisses
 * the sheet; the left, right and item click handlers also dismiss it before forwarding to the
 * listener the caller set. The setters return the dialog for chaining, and show must be called to
 * display it.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.io.File;

/**
 * Implements the adapter's item listener so it can sit between an adapter and an outer listener,
 * closing the sheet on each item tap.
 */
public class AssistantBottomDialog implements View.OnClickListener, CalcelBottomDialogAdapter.OnItemClickListener {
    private static final String TAG = "CancelBottomDialog";
    private Context context;
    private BottomSheetDialog dialog;
    private TextView titleTv;
    private ImageView closeImage;
    private OnBtnClickListener listener;
    private CalcelBottomDialogAdapter.OnItemClickListener onItemClickListener;
    private TextView weixinNameTV;
    private TextView weixin_copy;
    private ImageView weiXinImage;
    private View view_save;
    /**
     * Holds the config from the server. It stays null until getWeiXinInfo succeeds, and copyText
     * does nothing while it is null.
     */
    private PsychoChatCodeInfoModel mPsychoChatCodeInfoModel;
    private Bitmap mBitmap;
    /**
     * Set only when the image load succeeds; saveImageToSysAlbum returns without any feedback
     * while it is null.
     */
    private BitmapDrawable bitmapDrawable;

    public AssistantBottomDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View contentView = LayoutInflater.from(context).inflate(R.layout.assistant_bottom_dialog_layout, null);
        dialog.setContentView(contentView);
        // The sheet container exists only after setContentView, so it is looked up here. If it is
        // missing, the transparent background and expanded state are skipped.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        titleTv = contentView.findViewById(R.id.tv_title);
        weixinNameTV = contentView.findViewById(R.id.weixin_number);
        weixin_copy = contentView.findViewById(R.id.weixin_copy);
        weixin_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText();
            }
        });
        closeImage = contentView.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        weiXinImage = contentView.findViewById(R.id.weixin_code);

        view_save = contentView.findViewById(R.id.view_save);

        // A long press on the save area, not a tap, saves the image. Returning true consumes the
        // press, so no click follows it.
        view_save.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                saveImageToSysAlbum(view.getContext());
                return true;
            }
        });

        // Called last so that every view the response handler touches is already bound.
        getWeiXinInfo();
    }

    private void copyText() {
        if(mPsychoChatCodeInfoModel != null){
            String cfgWxName = this.mPsychoChatCodeInfoModel.getCfgWxName();
            // An empty or null WeChat name copies nothing and shows no toast.
            if(TextUtils.isEmpty(cfgWxName)){
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            // The clip gets an empty label and holds only the name itself, without the "微信号："
            // prefix shown on screen.
            ClipData clip = ClipData.newPlainText("", cfgWxName);

            clipboard.setPrimaryClip(clip);

            ToastUtils.setToast("已复制");
        }
    }

    public void getWeiXinInfo(){

        ServerNetUtil.request(this.context,
                "app/talker2/init", new NetResponseListener(this.context) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The payload's cfgData entry is itself parsed as JSON into the model. The
                        // model is stored even when parsing yields null, which replaces any
                        // earlier value.
                        String cfgData = JsonUtil.parseJsonObject(result).get("cfgData");
                        PsychoChatCodeInfoModel psychoChatCodeInfoModel = JsonUtil.getObjFromJsonStr(cfgData ,PsychoChatCodeInfoModel.class);
                        AssistantBottomDialog.this.mPsychoChatCodeInfoModel = psychoChatCodeInfoModel;
                        if(psychoChatCodeInfoModel != null){
                            // The image is loaded straight into the view, and the success callback
                            // keeps the drawable as a BitmapDrawable for saving. A failed load
                            // leaves any earlier drawable in place.
                            YWImageLoader.loadImage(weiXinImage ,psychoChatCodeInfoModel.getCfgAvatarUrl() ,null ,
                                    new OnImageListener(){
                                        @Override
                                        public void onSuccess(Drawable drawable) {

                                            bitmapDrawable = (BitmapDrawable) drawable;
                                        }

                                        @Override
                                        public void onFail(String s) {

                                        }
                                    });
                            // INVISIBLE rather than GONE hides both the name and the copy button
                            // but keeps their space in the layout.
                            if(TextUtils.isEmpty(psychoChatCodeInfoModel.getCfgWxName())){
                                weixinNameTV.setVisibility(View.INVISIBLE);
                                weixin_copy.setVisibility(View.INVISIBLE);
                            }

                            else{
                                weixinNameTV.setText("微信号："+psychoChatCodeInfoModel.getCfgWxName());
                                weixinNameTV.setVisibility(View.VISIBLE);
                                weixin_copy.setVisibility(View.VISIBLE);
                            }
                        }


                    }

                    @Override
                    public void onDialogError(String errorMsg) {
                    }
                });
    }

    public void  saveImageToSysAlbum(Context context){

        // Nothing has loaded yet, so the long press is ignored without a message.
        if(bitmapDrawable == null){

            return;
        }

        mBitmap = bitmapDrawable.getBitmap();
        if (mBitmap == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // insertImage returns null when the media store does not accept the bitmap, and that is
        // reported as a failed save.
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "HaiGouShareCode", "") == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // On API 19 (Android 4.4) and later a single-file media scan is broadcast, with a file
        // name built from the current time in milliseconds. Older versions get a whole-storage
        // MEDIA_MOUNTED broadcast instead.
        if (Build.VERSION.SDK_INT >= 19) {
            // 发送广播通知更新图库，这样系统相册才可以刷新以显示我们刚保存的图片
            final String path = "siyuanxinli" + System.currentTimeMillis() + ".png";

            final File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            Uri uri = Uri.fromFile(file);

            intent.setData(uri);

            context.sendBroadcast(intent);

        } else {

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        // The success toast follows either broadcast, once insertImage has returned a non-null
        // value.
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public AssistantBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public AssistantBottomDialog setTitle(String title) {
        // A null or empty title leaves the title view's visibility and text as they were.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        return this;
    }

    public AssistantBottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The sheet is dismissed before the callback runs, so the listener fires after the close
        // has been requested. With a null listener the tap only closes the sheet, and any other
        // view id is ignored.
        switch (id) {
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
        /**
         * 左侧按钮点击回调
         *
         * @param view
         */
        void onLeftBtnClick(View view);

        /**
         * 右侧按钮点击回调
         *
         * @param view
         */
        void onRightBtnClick(View view);
    }

    /**
     * This outer listener is the one that onItemClick forwards to.
     */
    public void setOnItemClickListener(CalcelBottomDialogAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        dismiss();  //选中关闭
        // With no outer listener set, a tap only closes the sheet.
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(view, position);
        }
    }

}
