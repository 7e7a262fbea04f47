/*
 * Wraps a Material BottomSheetDialog that shows either a bank-card entry form with two buttons or,
 * through the list constructor, a coupon picker backed by PsyDiscountBottomDialogAdapter. Each
 * constructor inflates its own layout, makes the sheet container transparent, opens it fully
 * expanded and fills only the view fields its layout has. The content, button and edit-field
 * methods therefore fit the form variant, while setCurrentNumber and the item callback fit the
 * coupon variant. Button taps dismiss the sheet before notifying OnBtnClickListener. Coupon taps
 * are relayed to an outer listener and update the confirm label.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsyDiscountBottomDialogAdapter;

import java.util.List;

/**
 * Serves as the click listener for its own two buttons and as the coupon adapter's item listener.
 */
public class PsychoAddCardBottomDialog implements View.OnClickListener,PsyDiscountBottomDialogAdapter.OnItemClickListener {

    private static final String TAG = "PsychoAddCardBottomDialog";
    private Context context;
    private BottomSheetDialog dialog;

    private ImageView closeImage;


    private TextView titleTv;
    private TextView contentTv;
    private TextView leftBtnTv;
    private TextView rightBtnTv;
    private EditText numberTv;
    private EditText nameTv;
    private EditText chooseRankTv;

    private OnBtnClickListener listener;
    private RecyclerView recyclerView;
    private PsyDiscountBottomDialogAdapter adapter;
    /**
     * The same list object is handed to the adapter, so positions the adapter reports index into
     * it directly.
     */
    private List<PsychoOrderDiscountModel> mPsychoOrderDiscountModelList;
    /**
     * Outer listener that onItemClick notifies before updating the label.
     */
    private PsyDiscountBottomDialogAdapter.OnItemClickListener onItemClickListener;
    /**
     * Confirm label in the coupon layout; it shows the chosen coupon and closes the sheet when
     * tapped.
     */
    private TextView mUserCoupon;

    public PsychoAddCardBottomDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        // Inflated with a null parent because setContentView attaches the view to the dialog's own
        // container.
        View inflate = LayoutInflater.from(context).inflate(R.layout.bottom_add_card_dialog_layout, null);
        dialog.setContentView(inflate);
        // design_bottom_sheet is the Material container that wraps the content. Clearing its
        // background lets the layout's own background show, and STATE_EXPANDED opens the sheet
        // fully instead of at peek height.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null){
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        closeImage = inflate.findViewById(R.id.iv_bottom_dialog_close);

        // The close icon only dismisses; no OnBtnClickListener callback fires.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleTv = inflate.findViewById(R.id.tv_title);
        contentTv = inflate.findViewById(R.id.tv_content);
        leftBtnTv = inflate.findViewById(R.id.tv_leftBtn);
        rightBtnTv = inflate.findViewById(R.id.tv_rightBtn);

        numberTv = inflate.findViewById(R.id.et_card_number);
        nameTv = inflate.findViewById(R.id.user_name);
        chooseRankTv = inflate.findViewById(R.id.et_choose_bank);
        // Both buttons go through onClick(View) below, which tells them apart by id.
        leftBtnTv.setOnClickListener(this);
        rightBtnTv.setOnClickListener(this);
        // Default left label; a non-empty setLeftBtn call overwrites it.
        leftBtnTv.setText("保存");


    }

    /**
     * Coupon-picker constructor; it leaves context, content, buttons and edit fields null, so only
     * setTitle, show, dismiss, setDismissListener, setCurrentNumber and the item listener apply to
     * this variant.
     */
    public PsychoAddCardBottomDialog(Context mContext, List<PsychoOrderDiscountModel> list){

        this.mPsychoOrderDiscountModelList = list;
        dialog = new BottomSheetDialog(mContext, R.style.BottomSheetEdit);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.psycho_discount_bottom_dialog_layout, null);
        dialog.setContentView(inflate);
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null){
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        recyclerView = inflate.findViewById(R.id.rcv_btn_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        closeImage = inflate.findViewById(R.id.iv_bottom_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new PsyDiscountBottomDialogAdapter(mContext,list);
        // The adapter reports taps to this dialog's onItemClick, which relays them and updates
        // mUserCoupon.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        titleTv = inflate.findViewById(R.id.tv_bottom_dialog_title);
        mUserCoupon = inflate.findViewById(R.id.confirm_time_tv);
        mUserCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleTv.setText("选择优惠券");

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PsychoAddCardBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public PsychoAddCardBottomDialog setTitle(String title) {
        // Null or empty text is ignored and keeps the current text and visibility; setContent and
        // both button setters follow the same rule and return this for chaining.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        return this;
    }

    public PsychoAddCardBottomDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }
        return this;
    }

    public PsychoAddCardBottomDialog setLeftBtn(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            leftBtnTv.setVisibility(View.VISIBLE);
            leftBtnTv.setText(btnText);
        }
        return this;
    }

    public PsychoAddCardBottomDialog setRightBtn(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            rightBtnTv.setVisibility(View.VISIBLE);
            rightBtnTv.setText(btnText);
        }
        return this;
    }

    public PsychoAddCardBottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first and then notifies, so listener code runs after the sheet has been asked
        // to close; ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.tv_leftBtn:
                dismiss();
                if (null != listener) {
                    listener.onLeftBtnClick(v);
                }
                break;
            case R.id.tv_rightBtn:
                dismiss();
                if (null != listener) {
                    listener.onRightBtnClick(v);
                }
                break;
        }
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    public void setOnItemClickListener(PsyDiscountBottomDialogAdapter.OnItemClickListener onItemClickListener) {
       this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(View view, int position, boolean isSelected) {
        // Relays first, so the outer listener sees every tap even when the list is null. With
        // position 2 selected, the label becomes the name of the coupon at index 2; a deselect
        // shows the fixed no-coupon text, and position -1 leaves the label unchanged.
        if (onItemClickListener != null){
            onItemClickListener.onItemClick(view,position,isSelected);
        }
        if (mPsychoOrderDiscountModelList == null){
            return;
        }
        if (position != -1){
            if (isSelected){
                mUserCoupon.setText(mPsychoOrderDiscountModelList.get(position).getCouponName());
            }else {
                mUserCoupon.setText("不使用优惠卷");
            }
        }
    }

    public void setCurrentNumber(String number) {
        // Only the coupon variant builds an adapter, so in the form variant this does nothing.
        if (adapter != null) {
            adapter.setNumber(number);
        }
    }


    /**
     * Lets callers read the form's input fields; in the coupon variant these getters return null.
     */
    public EditText getNumberTv() {
        return numberTv;
    }

    public EditText getNameTv() {
        return nameTv;
    }

    public EditText getChooseRankTv() {
        return chooseRankTv;
    }
}
