/*
 * Shows a selectable list of TagModel rows in a RecyclerView and reports taps to an OnSelectClick.
 * The adapter draws each row from its isChecked flag but never changes that flag. The listener
 * must therefore update the models and refresh the list for the highlight to move.
 */
package com.galnevex.studyplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;

import java.util.List;

public class CourseSelectAdapter extends RecyclerView.Adapter<CourseSelectAdapter.ViewHolder> {

    private Context mContext;

    private OnSelectClick onSelectClick;

    /**
     * Null until setList is called; getItemCount then reports zero, so no row is bound.
     */
    private List<TagModel> list;

    public CourseSelectAdapter(Context context) {
        mContext = context;
    }

    public void setOnSelectClick(OnSelectClick onSelectClick) {
        this.onSelectClick = onSelectClick;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView selectView;
        TextView names;
        View rootView;

        public ViewHolder(View view) {
            super(view);
            selectView = view.findViewById(R.id.select_im);
            names = view.findViewById(R.id.select_name);
            rootView = view.findViewById(R.id.rlView);
        }
    }

    public interface OnSelectClick {
        /**
         * Receives the adapter position captured at bind time and that row's model.
         */
        void OnSelectItem(int positon, TagModel tag);
    }

    @Override
    public CourseSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_course_select_item, parent, false);
        return new CourseSelectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final TagModel comment = list.get(position);

        holder.names.setText(comment.getTypeTagName());

        // Both branches set background, icon visibility and text colour, so a recycled holder
        // never keeps the previous row's style; INVISIBLE keeps the icon's space so names stay
        // aligned.
        if (comment.isChecked()) {
            holder.rootView.setBackgroundColor(0xfffff3f2);
            holder.selectView.setVisibility(View.VISIBLE);
            holder.names.setTextColor(0xfff22019);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
            holder.rootView.setBackgroundColor(0xffffffff);
            holder.names.setTextColor(0xff666666);
        }

        // 列表点击
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectClick != null) {
                    onSelectClick.OnSelectItem(position, comment);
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

    /**
     * Stores the reference only; no notify method is called here, so the caller must refresh the
     * view.
     */
    public void setList(List<TagModel> list) {
        this.list = list;
    }
}
