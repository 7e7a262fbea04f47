/*
 * Shows tag types as selectable text chips, where only the tapped one is marked checked. The
 * checked flag is kept on each TagModel, and binding styles a chip from that flag. A tap rewrites
 * the flags across the whole list and hands the tapped tag to the registered callback. Nothing
 * here rebinds after a tap, so the new style appears once the caller refreshes the adapter.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;

import java.util.List;

public class PsychologyAdvantagerTypeAdapter extends RecyclerView.Adapter<PsychologyAdvantagerTypeAdapter.ViewHolder> {
    private Context mContext;

    private List<TagModel> list;
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public PsychologyAdvantagerTypeAdapter(Context context) {
        mContext = context;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tag_adantager_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TagModel tagModel = list.get(position);
        // A checked chip gets a background drawable and accent text color. An unchecked chip gets
        // a transparent background and grey text, so recycled views are always restyled.
        if (tagModel.isChecked()) {
            holder.tag_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ffffff_2_shape));
            holder.tag_tv.setTextColor(mContext.getResources().getColor(R.color.color_FF4343));
        } else {
            holder.tag_tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            holder.tag_tv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        holder.tag_tv.setText(tagModel.getTypeTagName());
        holder.tag_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time, so after setList the tap resolves against the new
                // list at the captured position. For example, with A, B and C, tapping C clears
                // all three, checks C and passes C to the callback.
                TagModel tagModel = list.get(position);
                for (TagModel model : list) {
                    model.setChecked(false);
                }
                tagModel.setChecked(true);
                if (itemClick != null) {
                    itemClick.OnItemClick(tagModel);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    public void setList(List<TagModel> list) {
        this.list = list;
    }

    public List<TagModel> getList() {
        return list;
    }


    /**
     * Restores the default choice: the first tag checked and the rest unchecked. An empty or null
     * list is left as is. Like a tap, this does not refresh the view.
     */
    public void reset() {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TagModel tagModel = list.get(i);
            if (i == 0) {
                tagModel.setChecked(true);
            } else {
                tagModel.setChecked(false);
            }
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tag_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tag_tv = itemView.findViewById(R.id.tag_tv);
        }

    }


    public interface ItemClick {
        void OnItemClick(TagModel number);
    }

}
