/*
 * Builds a Material bottom sheet around an inflated layout with a title, a close icon and a
 * RecyclerView of option buttons fed by the adapter. The constructor wires everything; callers
 * then set the title, the current content and an item listener before calling show. A click on any
 * option goes through an inner listener, which forwards it to the caller's listener if there is
 * one and then dismisses the sheet.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;

import java.util.List;

/**
 * Bottom sheet with a title and a list of options; the option equal to the current content is
 * highlighted, and picking one reports it to the listener and closes the sheet.
 */
public class CancelBottomDialog {

    private final BottomSheetDialog dialog;
    private final TextView titleTv;
    private final CalcelBottomDialogAdapter adapter;
    private CalcelBottomDialogAdapter.OnItemClickListener itemClickListener;

    public CancelBottomDialog(Context context, List<DialogBtnData> btnList) {
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View contentView = LayoutInflater.from(context).inflate(R.layout.cancel_bottom_dialog_layout, null);
        dialog.setContentView(contentView);
        // The sheet's Material container may be absent, hence the null check. When it is present,
        // its background is made transparent so the layout's own background shows, and it opens
        // fully expanded instead of at the peek height.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        titleTv = contentView.findViewById(R.id.tv_bottom_dialog_title);
        contentView.findViewById(R.id.iv_bottom_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.rcv_btn_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CalcelBottomDialogAdapter(context, btnList);
        // The outer listener is read at click time, so setOnItemClickListener may be called after
        // construction. The sheet closes on every pick, even when no listener is set.
        adapter.setOnItemClickListener(new CalcelBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(CalcelBottomDialogAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * The adapter only stores the new content; notifyDataSetChanged rebinds every row so the
     * highlight follows the change even while the sheet is open.
     */
    public void setCurrentContent(String content) {
        adapter.setCurrentContent(content);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        dialog.show();
    }
}
