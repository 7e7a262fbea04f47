/*
 * Binds a list of appointment time slots into cells of a bottom dialog, each showing a start time
 * followed by a dash and then an end time. Shared state decides each cell's look, checked in this
 * order: a null or empty slot list yields one placeholder cell, a surplus count of zero marks
 * every cell full, the clean flag shows plain availability colors, and otherwise the remembered
 * selected position is highlighted. A tap records its position as the selection and forwards it to
 * the registered listener. Nothing in the adapter rebinds on a tap, so the highlight appears only
 * after the adapter is refreshed.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;

import java.util.List;

public class PyschoAppiontBtnsBottomDialogAdapter extends RecyclerView.Adapter<PyschoAppiontBtnsBottomDialogAdapter.VH> {

    private static final String TAG = "PyschoAppiontBtnsBottomDialogAdapter";
    private Context context;
    private OnItemClickListener itemClickListener;
    private PsychoDetailModel.AppointList btnList;
    private String currentArea = "";

    /**
     * When true, binding ignores select and colors cells only by their state. The value of select
     * is kept, so turning the flag off again brings back the old highlight.
     */
    private boolean isClean = false;
    /**
     * Position of the last tapped slot whose state is not 1. The value -1 means no selection,
     * because it never matches a position.
     */
    private int select = -1;

    public PyschoAppiontBtnsBottomDialogAdapter(Context context, PsychoDetailModel.AppointList btnList, int surplusCount) {
        this.context = context;
        this.btnList = btnList;

        this.surplusCount = surplusCount;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's argument replaces
     * this -1 even though the field is declared after the constructor.
     */
    private int surplusCount = -1;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.btns_psycho_appiont_item_layout, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // The slot list is read again on every bind, so changes made to it through the model show
        // up once the cell is rebound.
        List<PsychoAppoint> appoints = this.btnList.getAppointList();

        // This case matches the single placeholder cell that getItemCount reports for a null or
        // empty list. That cell gets no click listener.
        if (appoints == null || appoints.size() == 0) {
            holder.tvContent1.setText("休息");
            holder.tvContent2.setVisibility(View.GONE);
            holder.root_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            holder.tvContent1.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvContent2.setTextColor(context.getResources().getColor(R.color.color_999999));
            return;
        }

        // Zero remaining capacity overrides every slot's own state. Each cell shows the full
        // label, is greyed out and gets no click listener, so no slot can be picked.
        if (this.surplusCount == 0) {
            //已满
            holder.root_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
            holder.tvContent1.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvContent2.setTextColor(context.getResources().getColor(R.color.color_999999));

            holder.tvContent1.setText("已满");
            holder.tvContent2.setVisibility(View.GONE);
            return;
        }

        if (appoints == null || appoints.size() == 0) {
            return;
        }

        // A recycled holder may come from the placeholder or full cells, which hid the end-time
        // text, so the text is shown again here.
        holder.tvContent2.setVisibility(View.VISIBLE);

        PsychoAppoint appoint = this.btnList.getAppointList().get(position);
        if (appoint == null) {
            return;
        }

        // The lambda captures the position and slot from this bind. A slot in state 1 ignores the
        // tap entirely. Any other state updates select and notifies the listener.
        holder.itemView.setOnClickListener((v) -> {
            Log.d(TAG, "onClick position:" + position + ", data:" + appoint);
            if (appoint.getAppointState() != 1) {
                select = position;
            } else {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.tvContent1.setText(appoint.getAppointStartTime() + "-");
        holder.tvContent2.setText(appoint.getAppointEndTime());

        // In clean mode, state 0 gets the bookable style and every other state gets the grey
        // style, and select is not checked.
        if (isClean) {
            //清空选择
            if (appoint.getAppointState() == 0) {
                holder.root_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_fff1f1_4_shape));
                holder.tvContent1.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.tvContent2.setTextColor(context.getResources().getColor(R.color.color_666666));
            } else {
                holder.root_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
                holder.tvContent1.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.tvContent2.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            return;
        }
        // The selected slot gets the filled highlight with white text, whatever its state.
        if (select == position) {
            holder.root_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_f64a44_4_shape));
            holder.tvContent1.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvContent2.setTextColor(context.getResources().getColor(R.color.white));
        } else {

            if (appoint.getAppointState() == 0) {
                //可预约
                holder.root_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_fff1f1_4_shape));
                holder.tvContent1.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.tvContent2.setTextColor(context.getResources().getColor(R.color.color_666666));
            } else {
                //不可预约
                holder.root_ll.setBackground(context.getResources().getDrawable(R.drawable.bg_f4f4f4_4_shape));
                holder.tvContent1.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.tvContent2.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        }

    }

    @Override
    public int getItemCount() {
        // For example, a null or empty slot list yields 1, so the placeholder cell is still shown,
        // and three slots yield 3.
        List<PsychoAppoint> appoints = this.btnList.getAppointList();
        if (appoints == null || appoints.size() == 0) {
            return 1;
        }
        return appoints.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setNumber(String currentArea) {
        this.currentArea = currentArea;

    }

    /**
     * Sets the clean flag that onBindViewHolder reads. It takes effect only when cells are
     * rebound.
     */
    public void cleanSelectTag(boolean is) {
        this.isClean = is;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    public interface OnItemInfoClickListener {
        public void onItemInfoClick(PsychoAppoint appoint);
    }

    /**
     * Holds the start-time text, the end-time text and the background container of one cell.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private TextView tvContent1;
        private TextView tvContent2;
        private LinearLayout root_ll;

        public VH(View itemView) {
            super(itemView);
            tvContent1 = (TextView) itemView.findViewById(R.id.tv_dialog_content1);
            tvContent2 = (TextView) itemView.findViewById(R.id.tv_dialog_content2);
            root_ll = itemView.findViewById(R.id.root_ll);
        }
    }
}
