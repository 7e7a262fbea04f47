/*
 * Shows a fixed pair of rating choices, satisfied (id 1) and dissatisfied (id 0), as two tappable
 * tiles with single selection. The constructor builds both models with "满意" preselected. Each bind
 * styles a tile from its selected flag and remembers the selected model. A tap rewrites the flags
 * and calls the OnItemClick listener. getCurrentIndex then reads the id of the remembered model,
 * so a rating of 1 or 0 comes from whichever tile was last bound as selected or last tapped.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagEvaluateModel;

import java.util.ArrayList;
import java.util.List;

public class PsychologyConsultEvaluateAdapter extends RecyclerView.Adapter<PsychologyConsultEvaluateAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClick onItemClick;
    private List<PsychoTagEvaluateModel> list;
    /**
     * Holds the model last seen as selected during a bind, or last tapped. It stays null until one
     * of those happens.
     */
    private PsychoTagEvaluateModel mPsychoTagEvaluateModel;
    private int currentIndex = 0;

    /**
     * Returns the stored model's id, 1 or 0, and caches it in currentIndex. It needs at least one
     * bind or tap first, because the field it reads starts out null.
     */
    public int getCurrentIndex() {
        currentIndex = mPsychoTagEvaluateModel.getId();
        return currentIndex;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * The list always holds exactly these two entries, at positions 0 and 1, which is why
     * getItemCount can return a constant.
     */
    public PsychologyConsultEvaluateAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
        PsychoTagEvaluateModel psychoListModelYes = new PsychoTagEvaluateModel();
        psychoListModelYes.setId(1);
        psychoListModelYes.setDicName("满意");
        psychoListModelYes.setSelected(true);
        PsychoTagEvaluateModel psychoListModelNo = new PsychoTagEvaluateModel();
        psychoListModelNo.setId(0);
        psychoListModelNo.setDicName("不满意");
        list.add(psychoListModelYes);
        list.add(psychoListModelNo);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                adapter_tag_psycho_evaluate_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PsychoTagEvaluateModel psychoListModel = list.get(position);
        // The label and icon come from the id, not from dicName. Any id other than 1 shows the
        // dissatisfied tile.
        if (psychoListModel.getId() == 1) {
            holder.date.setText("满意");
            holder.imageView.setImageResource(R.drawable.icon_manyi);
        } else {
            holder.date.setText("不满意");
            holder.imageView.setImageResource(R.drawable.icon_bumanyi);
        }
        // Binding a selected tile also records it as the current choice. With the default data,
        // the first layout pass stores the satisfied entry.
        if (psychoListModel.isSelected()) {
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg_evaluate_checked));
            mPsychoTagEvaluateModel = psychoListModel;
        }else {
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.tag_eavluate_bg));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tapped entry's flag, then clears every other entry, so at most one
                // stays selected. Tapping the already selected tile leaves none selected. The
                // position is the one captured at bind time.
                PsychoTagEvaluateModel psychoTagEvaluateModel = list.get(position);
                if (psychoTagEvaluateModel.isSelected()) {
                    psychoTagEvaluateModel.setSelected(false);
                } else {
                    psychoTagEvaluateModel.setSelected(true);
                }
                for (int i = 0; i < list.size(); i++) {
                    PsychoTagEvaluateModel model = list.get(i);
                    if (position != i) {
                        model.setSelected(false);
                    }
                }
                mPsychoTagEvaluateModel = psychoTagEvaluateModel;
                // The listener is called without a null check, so setOnItemClick must run before
                // the first tap. Nothing here re-renders the tiles, so any visual refresh after
                // the flag change comes from outside.
                onItemClick.OnItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at 2 to match the two entries built in the constructor.
        return 2;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        ImageView imageView;
        LinearLayout item_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.psycho_title);
            imageView = itemView.findViewById(R.id.psycho_evaluate_im);
            item_root = itemView.findViewById(R.id.item_root);
        }
    }

    public interface OnItemClick {
        void OnItemClick();
    }
}
