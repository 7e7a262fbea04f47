/*
 * Displays a read-only list of tag names, one text cell per TagModel. The list is set from outside
 * with setList and shown as given. A null list yields no rows, and setList does not refresh the
 * view by itself.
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

public class PsychologyAdvantagAreaAdapter extends RecyclerView.Adapter<PsychologyAdvantagAreaAdapter.ViewHolder> {
    private Context mContext;

    private List<TagModel> list;
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public PsychologyAdvantagAreaAdapter(Context context) {
        mContext = context;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_confide_list_tag_adantager_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows only the tag's type name. Binding applies no checked state and no click
        // handling.
        TagModel tagModel = list.get(position);

        holder.tag_tv.setText(tagModel.getTypeTagName());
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
     * Holds the single tag text view of a row.
     */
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
