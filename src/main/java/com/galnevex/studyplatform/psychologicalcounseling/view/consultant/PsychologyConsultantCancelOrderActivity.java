/*
 * Runs the screen where a user cancels a counselling order. On create it reads the order id, order
 * type and talker state from the intent. It asks one presenter for the order detail and the
 * assistant's WeChat info, then builds the list of cancel reasons from a tag dictionary cached in
 * MMKV. The reason picked in the bottom dialog sets rejectType, which the confirm button checks
 * before it passes the cancel to the second presenter. A successful cancel returns result 1008 and
 * closes the screen. Many interface callbacks are empty because this screen only uses a few of
 * them.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsyCreateChoOrderModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoFaceIAuthInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultOrderProcess;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderProcessPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.CalcelBottomDialogAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.CancelBottomDialog;
import com.galnevex.studyplatform.util.TagConstant;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消预约界面
 */
public class PsychologyConsultantCancelOrderActivity extends BaseActivity implements IPsychoConsultOrderDetail, IPsychoConsultOrderProcess {

    /**
     * Read from the "order_id" extra in initData, defaulting to 0, and sent to both presenters as
     * a decimal string, e.g. 42 becomes "42".
     */
    private int orderId;
    /**
     * Defaults to 1. A value of 1 picks the CANELRESEANID reason list and filters it by
     * recommendState; any other value picks the CANELRESEANIDCONFIND list and shows all of its
     * entries.
     */
    private int orderType;

    /**
     * A value of 1 hides the order info block and limits the reasons to entries whose
     * recommendState is 1.
     */
    private int talkerState = 0;

    private ConstraintLayout order_info_cl;
    private TextView order_cancel_info;

    TextView weixinNameTV; //微信号码
    TextView weixinCopyTv; //复制微信号码的按钮
    ImageView weixinCodeIm; //展示二维码
    View save;//保存二维码
    /**
     * Taken from bitmapDrawable only when the user long-presses to save.
     */
    private Bitmap mBitmap;
    /**
     * Set only when the QR image loads successfully; while it is null a long-press save does
     * nothing and shows no message.
     */
    private BitmapDrawable bitmapDrawable;
    /**
     * Kept so copyText can read the WeChat name after the callback; stays null until a non-null
     * model arrives.
     */
    private PsychoChatCodeInfoModel mPsychoChatCodeInfoModel;

    /**
     * Rebuilt from MMKV each time the reason dialog opens; if the cache is empty or parsing fails,
     * the previous value, possibly null, is kept.
     */
    private Map<String, String> hashMap;

    private TextView psycho_cancel_reason;//取消原因
    private EditText et_info;
    private TextView confirm_tv;//确认取消

    /**
     * The value "-1" means no reason has been chosen yet; after a pick it holds the chosen entry's
     * id as a string.
     */
    private String rejectType = "-1";//拒绝类型

    private PsychoConsultOrderDetailPresent psychoConsultOrderDetailPresent;
    private PsychoConsultOrderProcessPresent psychoConsultOrderProcessPresent;


    /**
     * Assigned before the null check in onObtainOrderDetail, so a failed fetch leaves it null.
     */
    private PsychoOrderDetailModel mPsychoDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psycho_cancel_order_layout);
        orderType = getIntent().getIntExtra("order_type", 1);
        // talkerState and orderType must be read before initView runs, because initView branches
        // on talkerState.
        talkerState = getIntent().getIntExtra("talkerState", 0);
        psychoConsultOrderDetailPresent = new PsychoConsultOrderDetailPresent(this, this);
        // Both presenters must exist before initData, which calls the detail presenter at once.
        psychoConsultOrderProcessPresent = new PsychoConsultOrderProcessPresent(this, this);
        initView();
        initData();
    }


    private void initData() {
        // The confirm listener reads this field when it is clicked, so it sees the value set here
        // even though the listener was attached earlier.
        orderId = getIntent().getIntExtra("order_id", 0);
        // These two requests are independent; their results come back through onObtainOrderDetail
        // and onObtainChatCodeInfo.
        psychoConsultOrderDetailPresent.getPsychoConsultantOrderDetail(orderId + "");
        psychoConsultOrderDetailPresent.getWeiXinInfo();
    }

    private void initView() {
        order_info_cl = findViewById(R.id.order_info_cl);
        order_cancel_info = findViewById(R.id.order_cancel_info);
        if (talkerState == 1) {//隐藏订单信息，提示联系助理
            order_info_cl.setVisibility(View.GONE);
            order_cancel_info.setText("双方无法达成一致意见，请联系助理");
        }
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
        save.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                saveImageToSysAlbum(v.getContext());
                return true;
            }
        });
        confirm_tv = findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a reason must be chosen first; then, only if the shown
                // reason reads "其他原因", the detail text must not be empty. For example, choosing
                // "其他原因" with a blank box shows "请填写详细原因" and sends nothing.
                if (rejectType.equals("-1")) {
                    ToastUtils.setToast("请选择取消类型");
                    return;
                }

                if (psycho_cancel_reason.getText().toString().equals("其他原因") &&
                        TextUtils.isEmpty(et_info.getText().toString())) {
                    ToastUtils.setToast("请填写详细原因");
                    return;
                }

                // The detail text is sent even when empty, which is allowed for every reason
                // except "其他原因".
                psychoConsultOrderProcessPresent.sendCancelComplete(orderId + "", rejectType, et_info.getText().toString());
            }
        });
        // This is looked up after the confirm listener is attached; that is fine because the
        // listener only reads it at click time.
        psycho_cancel_reason = findViewById(R.id.psycho_cancel_reason);
        psycho_cancel_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        et_info = findViewById(R.id.et_info);
    }


    @Override
    public void onObtainOrderDetail(PsychoOrderDetailModel mPsychoDetail) {
        this.mPsychoDetail = mPsychoDetail;
        if (mPsychoDetail == null) {
            ToastUtils.setToast("数据获取失败");
            return;
        }
    }

    /**
     * These callbacks are required by the two interfaces; their empty bodies mean those events
     * have no effect here.
     */
    @Override
    public void onGetFailed() {
    }

    @Override
    public void onSetAcceptSuccess() {
    }

    @Override
    public void onSetAcceptFailed() {
    }

    @Override
    public void onSetCancelSuccess() {
        ToastUtils.setToast("取消成功");
        // Result code 1008 tells the calling screen that the cancel went through.
        setResult(1008);
        finish();
    }

    @Override
    public void onSetCancelFailed() {
    }

    @Override
    public void onSetCompleteSuccess() {
    }

    @Override
    public void onSetCompleteFailed() {
    }


    @Override
    public void onGetDetailFailed() {
    }

    @Override
    public void onPostOrderDetailSuccess() {
    }

    @Override
    public void onPostOrderDetailFail() {
    }

    @Override
    public void onSmsSend() {
    }

    @Override
    public void onZeroPaySuccess() {
    }

    @Override
    public void onZeroPayFailed() {
    }

    @Override
    public void onDialogError(String errorMsg) {
    }

    @Override
    public void onObtainDetail(PsychoDetailModel psychoDetail) {
    }

    @Override
    public void onObtainFace(PsychoFaceIAuthInfo psychoFaceAuthInfo) {
    }

    @Override
    public void onObtainFaceFailed() {
    }

    @Override
    public void onObtainOrderDiscount(List<PsychoOrderDiscountModel> models) {
    }

    @Override
    public void onObtainOrderDiscountFailed() {
    }

    @Override
    public void onCreateOrderSuccess(PsyCreateChoOrderModel mPsyCreateChoOrderModel) {
    }

    @Override
    public void onCreateOrderFail() {
    }

    private void getTagInfo() {
        // An empty cached string returns early and leaves hashMap unchanged; a JSON error is only
        // logged.
        String tagStr = MMKVUtils.getString(Constant.TAG_KEY);
        if (TextUtils.isEmpty(tagStr)) return;
        try {
            JSONObject jsonObject = new JSONObject(tagStr);
            hashMap = JsonUtil.parseJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAreaDialog() {
        getTagInfo();
        // With no dictionary available, the reason dialog is not shown at all.
        if (hashMap == null) return;
        List<DialogBtnData> btnList = new ArrayList<>();
        TagModel tagModel;
        // Each dictionary entry is itself a JSON string, which is parsed into a TagModel whose
        // children are the reasons.
        if (1 == orderType) {
            tagModel = JsonUtil.getObjFromJsonStr(hashMap.get(TagConstant.CANELRESEANID), TagModel.class);
        } else {
            tagModel = JsonUtil.getObjFromJsonStr(hashMap.get(TagConstant.CANELRESEANIDCONFIND), TagModel.class);
        }

        List<TagModel.ChildList> childList = tagModel.getChildList();
        if (childList == null) return;

        // Example: with orderType 1 and talkerState 0, only children with recommendState 0 are
        // listed; with talkerState 1, only those with recommendState 1; with any other orderType,
        // every child is listed.
        if (1 == orderType) {
            if (talkerState == 1) {
                for (TagModel.ChildList item : childList) {
                    if (item.getRecommendState() == 1) {
                        // dicValue becomes the button id and dicName fills both text slots; the
                        // second slot, content2, is what the reason field shows after a pick.
                        btnList.add(new DialogBtnData(item.getDicValue(), item.getDicName(), item.getDicName()));
                    }
                }
            } else {
                for (TagModel.ChildList item : childList) {
                    if (item.getRecommendState() == 0) {
                        btnList.add(new DialogBtnData(item.getDicValue(), item.getDicName(), item.getDicName()));
                    }
                }
            }
        } else {
            for (TagModel.ChildList item : childList) {
                btnList.add(new DialogBtnData(item.getDicValue(), item.getDicName(), item.getDicName()));
            }
        }


        CancelBottomDialog mBottomDialog = new CancelBottomDialog(this, btnList);
        mBottomDialog.setOnItemClickListener(new CalcelBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes btnList in the order the entries were added, so the shown text
                // and rejectType always come from the same entry; for example, an id of 3 gives
                // rejectType "3".
                psycho_cancel_reason.setText(btnList.get(position).getContent2());
                rejectType = btnList.get(position).getId() + "";
            }
        });
        mBottomDialog.setTitle("请选择取消原因");
        // Passes the trimmed text of the current reason, so the dialog receives the earlier choice
        // when it reopens.
        mBottomDialog.setCurrentContent(psycho_cancel_reason.getText().toString().trim());
        mBottomDialog.show();
    }

    ///////////////////////////////
    //////////显示微信二维码///////////
    ///////////////////////////////
    @Override
    public void onObtainChatCodeInfo(PsychoChatCodeInfoModel mPsychoChatCodeInfoModel) {
        if (null != mPsychoChatCodeInfoModel) {
            this.mPsychoChatCodeInfoModel = mPsychoChatCodeInfoModel;
            // The image loads asynchronously; the drawable is kept only on success and is cast to
            // BitmapDrawable for later saving.
            YWImageLoader.loadImage(weixinCodeIm, mPsychoChatCodeInfoModel.getCfgAvatarUrl(), null,
                    new OnImageListener() {
                        @Override
                        public void onSuccess(final Drawable d) {
                            bitmapDrawable = (BitmapDrawable) d;
                        }

                        @Override
                        public void onFail(String errMessage) {
                        }

                    });
            // An empty name hides both the name and the copy button with INVISIBLE, which keeps
            // their layout space.
            if (TextUtils.isEmpty(mPsychoChatCodeInfoModel.getCfgWxName())) {
                weixinNameTV.setVisibility(View.INVISIBLE);
                weixinCopyTv.setVisibility(View.INVISIBLE);
            } else {
                weixinNameTV.setText("微信号：" + mPsychoChatCodeInfoModel.getCfgWxName());
                weixinNameTV.setVisibility(View.VISIBLE);
                weixinCopyTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onObtainChatCodeInfoFail() {

    }

    private void copyText() {
        // Does nothing until the chat code info has arrived or when the WeChat name is empty; the
        // clip label is an empty string.
        if (null != mPsychoChatCodeInfoModel) {
            String invite = mPsychoChatCodeInfoModel.getCfgWxName();
            if (TextUtils.isEmpty(invite)) return;
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("", invite);
            cm.setPrimaryClip(mClipData);
            ToastUtils.setToast("已复制");
        }
    }

    public void saveImageToSysAlbum(Context context) {
        if (null == bitmapDrawable) return;
        mBitmap = bitmapDrawable.getBitmap();
        if (null == mBitmap) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 将图片插入到系统相册
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "HaiGouShareCode", "") == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 更新图库
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String imageName = "siyuanxinli" + System.currentTimeMillis() + ".png";
            File file = new File(imageName);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        // Shown after either broadcast, once insertImage has returned a non-null result.
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
    }

    /**
     * Also required by the interface; user info is not used on this screen.
     */
    @Override
    public void onGetPsychoConsultUserInfoFailed() {
    }

    @Override
    public void onObtainPsychoConsultUserInfo(PsychoConsultUserInfo psychoConsultUserInfo) {
    }

}
