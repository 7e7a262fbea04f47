/*
 * Wraps a Material bottom sheet that shows either a title with a left and a right button, or a
 * list of options built by BtnsBottomDialogAdapter. The one-argument constructor inflates the
 * layout and wires both buttons to onClick, which forwards them to an OnBtnClickListener. The list
 * constructor builds on it and adds the adapter, whose taps close the sheet and then reach the
 * item listener. The text and listener setters return this, so calls can be chained before show.
 */
package com.galnevex.studyplatform.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;

import java.util.List;

/**
 * 底部弹窗：标题加左右两个按钮，或一列选项（选中后关闭并回调）。
 */
public class BottomDialog implements View.OnClickListener {

    private BottomSheetDialog dialog;
    private TextView titleTv, leftBtnTv, rightBtnTv;
    private RecyclerView recyclerView;
    private BtnsBottomDialogAdapter adapter;
    private OnBtnClickListener listener;
    private BtnsBottomDialogAdapter.OnItemClickListener itemClickListener;

    public BottomDialog(Context context) {
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View view = LayoutInflater.from(context).inflate(R.layout.btns_bottom_dialog_layout, null);
        dialog.setContentView(view);
        // design_bottom_sheet is the container the Material dialog puts the content in. Making it
        // transparent lets the inflated layout's own background show, and STATE_EXPANDED shows the
        // whole content at once rather than a peek height.
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        leftBtnTv = (TextView) view.findViewById(R.id.tv_leftBtn);
        rightBtnTv = (TextView) view.findViewById(R.id.tv_rightBtn);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_btn_list);
        leftBtnTv.setOnClickListener(this);
        rightBtnTv.setOnClickListener(this);
    }

    public BottomDialog(Context context, List<DialogBtnData> btnList) {
        this(context);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BtnsBottomDialogAdapter(context, btnList);
        adapter.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sheet is dismissed before the caller is told, so picking an option always
                // closes the dialog. itemClickListener is read at tap time, so it can be set after
                // construction.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public BottomDialog setTitle(String text) {
        // Null or empty text leaves the title as it was, so the title is shown only when some text
        // is given; the button setters below follow the same rule.
        if (!TextUtils.isEmpty(text)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(text);
        }
        return this;
    }

    public BottomDialog setLeftBtn(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftBtnTv.setVisibility(View.VISIBLE);
            leftBtnTv.setText(text);
        }
        return this;
    }

    public BottomDialog setRightBtn(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightBtnTv.setVisibility(View.VISIBLE);
            rightBtnTv.setText(text);
        }
        return this;
    }

    public BottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnItemClickListener(BtnsBottomDialogAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 标记当前值（如当前区号），列表中值相同的一项高亮
     */
    public void setCurrentNumber(String number) {
        // Works only after the list constructor, the only place adapter is set. The full rebind
        // recolors every row against the new value.
        adapter.setCurrentNumber(number);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Button taps only reach the listener and do not dismiss the dialog, so the listener must
        // call dismiss if the sheet should close.
        int id = v.getId();
        if (id == R.id.tv_leftBtn) {
            if (listener != null) {
                listener.onLeftBtnClick(v);
            }
        } else if (id == R.id.tv_rightBtn) {
            if (listener != null) {
                listener.onRightBtnClick(v);
            }
        }
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }
}
