/*
 * Wraps a Material BottomSheetDialog that offers two subtitle choices in a RecyclerView, with an
 * optional title, content and two text buttons. The constructor builds both option rows and marks
 * the checked one from the stored subtitle setting. It then inflates the layout, opens the sheet
 * fully expanded and attaches the adapter, with this object as its item listener. Item clicks pass
 * to an outside listener and then refresh the list, and this class never writes the setting
 * itself. The setters return this, so calls can be chained before show().
 */
package com.galnevex.studyplatform.activity.course.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.adapter.SubtitleBottomDialogAdapter;
import com.galnevex.studyplatform.activity.course.mode.SubtitleBean;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

public class SubtitleBottomDialog implements View.OnClickListener, SubtitleBottomDialogAdapter.OnItemClickListener {

    private static final String TAG = "SubtitleBottomDialog";
    private BottomSheetDialog dialog;
    private TextView titleTv, contentTv;
    private TextView leftBtnTv, rightBtnTv;
    private OnBtnClickListener listener;
    private RecyclerView recyclerView;
    private SubtitleBottomDialogAdapter adapter;
    private SubtitleBottomDialogAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    private ImageView closeImage;

    public SubtitleBottomDialog(Context context) {
        // Reads the stored choice, defaulting to 1 when nothing is saved. A value of 0 checks the
        // first row and 1 checks the second. Any other value leaves both rows unchecked.
        int isEnSubtitle = MMKVUtils.getInt(Constant.TAG_SubTitle_KEY, 1);
        List<SubtitleBean> subtitleBeanList = new ArrayList<>();
        SubtitleBean subtitleBean1 = new SubtitleBean();
        subtitleBean1.setCheck(isEnSubtitle == 0 ? true : false);
        SubtitleBean subtitleBean2 = new SubtitleBean();
        subtitleBean2.setCheck(isEnSubtitle == 1 ? true : false);
        subtitleBeanList.add(subtitleBean1);
        subtitleBeanList.add(subtitleBean2);

        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View view = LayoutInflater.from(context).inflate(R.layout.subtitle_bottom_dialog_layout, null);
        dialog.setContentView(view);

        // design_bottom_sheet is the Material library's sheet container. Clearing its background
        // lets the layout's own background show, and STATE_EXPANDED opens the sheet at full height
        // rather than a peek height. If the container is absent, the null check skips both steps.
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        titleTv = (TextView) view.findViewById(R.id.tv_title);
        contentTv = (TextView) view.findViewById(R.id.tv_content);
        leftBtnTv = (TextView) view.findViewById(R.id.tv_leftBtn);
        rightBtnTv = (TextView) view.findViewById(R.id.tv_rightBtn);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_btn_list);
        // Without a layout manager RecyclerView shows nothing. A vertical LinearLayoutManager
        // stacks the two option rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        closeImage = (ImageView) view.findViewById(R.id.iv_bottom_dialog_close);
        // The close icon only dismisses the sheet. Any listener set through setDismissListener
        // still runs.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new SubtitleBottomDialogAdapter(context, subtitleBeanList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public SubtitleBottomDialog setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    public SubtitleBottomDialog setTitle(String title) {
        // Empty or null text leaves the view as it was, neither hiding it nor clearing earlier
        // text. The other three text setters follow the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        return this;
    }

    public SubtitleBottomDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }
        return this;
    }

    public SubtitleBottomDialog setLeftBtn(String leftBtnText) {
        if (!TextUtils.isEmpty(leftBtnText)) {
            leftBtnTv.setVisibility(View.VISIBLE);
            leftBtnTv.setText(leftBtnText);
        }
        return this;
    }

    public SubtitleBottomDialog setRightBtn(String rightBtnText) {
        if (!TextUtils.isEmpty(rightBtnText)) {
            rightBtnTv.setVisibility(View.VISIBLE);
            rightBtnTv.setText(rightBtnText);
        }
        return this;
    }

    public SubtitleBottomDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    /**
     * Dispatches by view id and ignores other ids. The sheet is dismissed before the listener
     * runs, and with no listener set a tap still closes it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_leftBtn) {
            dismiss();
            if (listener != null) {
                listener.onLeftBtnClick(v);
            }
        } else if (id == R.id.tv_rightBtn) {
            dismiss();
            if (listener != null) {
                listener.onRightBtnClick(v);
            }
        }
    }

    /**
     * May stay null, in which case item taps only refresh the rows.
     */
    public void setOnItemClickListener(SubtitleBottomDialogAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The outside listener runs first. notifyDataSetChanged then rebinds every row, so the rows
     * are redrawn from their beans after each tap.
     */
    @Override
    public void onItemClick(View view, int pos, boolean isCheck) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(view, pos, isCheck);
        }
        adapter.notifyDataSetChanged();
    }
}
