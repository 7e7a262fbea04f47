/*
 * Presents an order-rejection form: the user picks a reason in a second bottom sheet, may type a
 * description, and submits. Submitting posts the order id, reason id and text to
 * app/talker_order/cancel. Reason options come from a JSON tag map cached in MMKV, read once in
 * the constructor; if that cache is empty or unparsable, the picker never opens and submission
 * stays blocked. setOrderId should be called before submitting, or the empty default id is sent.
 * On success the listener from setListener1 is told and the sheet closes; on failure a toast shows
 * and the sheet stays open.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.util.TagConstant;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PsychoRejectBottomDialog implements View.OnClickListener {

    private static final String TAG = "PsychoRejectBottomDialog";
    private TextView titleTv;
    private BottomSheetDialog dialog;
    private OnBtnClickListener listener;
    private Context context;
    private TextView psycho_cancel_reason;
    private TextView submit_tv;
    private ImageView closeImage;
    private int selcetType = -1;
    private EditText et_info;
    /**
     * Holds the selected reason id as a string. "-1" means no reason has been picked, and the
     * submit button refuses that value.
     */
    private String rejectType = "-1";
    private OnClickListener listener1;
    private String orderId = "";
    /**
     * Stays null when the cached tags are empty or fail to parse, and then showAreaDialog returns
     * without opening the picker.
     */
    private Map<String, String> hashMap;

    public PsychoRejectBottomDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View view = LayoutInflater.from(context).inflate(R.layout.reject_bottom_dialog_layout, null);
        // Unlike the pay dialogs, this one leaves cancelling and dragging unchanged.
        dialog.setContentView(view);
        //设置背景透明
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            //将BottomSheet布局背景颜色设为透明色
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            //获取到BottomSheet对应的 BottomSheetBehavior ,设置behavior属性
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        titleTv = view.findViewById(R.id.tv_title);
        psycho_cancel_reason = view.findViewById(R.id.psycho_cancel_reason);
        psycho_cancel_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        closeImage = view.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_info = view.findViewById(R.id.et_info);
        submit_tv = view.findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason must be chosen first. A typed description is also required only when
                // the reason label reads exactly 其他原因; otherwise an empty description is sent.
                if (rejectType.equals("-1")) {
                    ToastUtils.setToast("请选择拒绝类型");
                    return;
                }
                if (psycho_cancel_reason.getText().toString().equals("其他原因") && TextUtils.isEmpty(et_info.getText().toString())) {
                    ToastUtils.setToast("请填写拒绝原因");
                    return;
                }
                sentSubmit();
            }
        });

        getTagInfo();

    }

    private void getTagInfo() {
        String tagStr = MMKVUtils.getString(Constant.TAG_KEY);
        if (TextUtils.isEmpty(tagStr)) return;
        // A parse failure is only printed, and hashMap keeps its previous value, which is null
        // here.
        try {
            JSONObject jsonObject = new JSONObject(tagStr);
            hashMap = JsonUtil.parseJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showAreaDialog() {

        List<DialogBtnData> btnList = new ArrayList<>();
        if (hashMap == null) {
            return;
        }
        // The map value under TagConstant.CANELRESEANID is itself a JSON string. It is parsed here
        // into a TagModel whose child list holds the reasons.
        TagModel tagModel = JsonUtil.getObjFromJsonStr(hashMap.get(TagConstant.CANELRESEANID), TagModel.class);
        List<TagModel.ChildList> list = tagModel.getChildList();
        if (list == null) {
            return;
        }
        // Only children with recommend state 1 become options; children with states 1, 0 and 1
        // give two options. Each option uses the dictionary value as its id and the dictionary
        // name as its text.
        for (TagModel.ChildList model : list) {
            if (model.getRecommendState() == 1) {
                btnList.add(new DialogBtnData(model.getDicValue(), model.getDicName(), model.getDicName()));
            }
        }
        // This local dialog shadows the field of the same name. A fresh picker and option list are
        // built on every tap of the reason field.
        CancelBottomDialog dialog = new CancelBottomDialog(context, btnList);
        dialog.setOnItemClickListener(new CalcelBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting an option writes its name into the reason field and stores its id as
                // text, so id 3 becomes "3". This also clears the "-1" check in the submit
                // handler.
                psycho_cancel_reason.setText(btnList.get(position).getContent2());
                rejectType = btnList.get(position).getId() + "";
            }
        });
        dialog.setTitle("请选择拒绝原因");
        dialog.setCurrentContent(psycho_cancel_reason.getText().toString().trim());
        dialog.show();
    }

    /**
     * Sends the request without any checks of its own; the submit button runs the validation
     * before calling it.
     */
    public void sentSubmit() {
        // This local map shadows the tag-map field and carries only the three request parameters.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        hashMap.put("orderCancelType", rejectType);
        hashMap.put("orderCancelDesc", et_info.getText().toString());
        ServerNetUtil.requestPost(context, "app/talker_order/cancel", hashMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The listener is notified only after the base listener's own success handling,
                // and before the sheet is dismissed.
                if (listener1 != null) {
                    listener1.onReject();
                }
                PsychoRejectBottomDialog.this.dismiss();
            }

            @Override
            public void onError(String errorReason) {
                // After the base error handling a toast is shown, and the sheet stays open so the
                // form can be submitted again.
                super.onError(errorReason);
                ToastUtils.setToast("请提交失败，请重试");
            }
        });
    }

    public void setListener1(OnClickListener listener1) {
        this.listener1 = listener1;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PsychoRejectBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public PsychoRejectBottomDialog setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(text);
        }
        return this;
    }

    public PsychoRejectBottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_leftBtn:
                dismiss();
                if (listener != null)
                    listener.onLeftBtnClick(v);
                break;
            case R.id.tv_rightBtn:
                dismiss();
                if (listener != null)
                    listener.onRightBtnClick(v);
                break;
        }
    }


    public interface OnBtnClickListener {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public interface OnClickListener {
        void onReject();
    }
}
