/*
 * Shows the subtitle choices in a bottom dialog as a single-choice list. Row 0 is labelled as no
 * subtitles and every other row as Chinese subtitles, whatever the bean holds. The check state
 * lives in each SubtitleBean's check flag. Tapping either a row or its check box saves the row
 * index to MMKV under the subtitle key, marks that bean checked, clears all others, and then
 * reports the click to the listener.
 */
package com.galnevex.studyplatform.activity.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.mode.SubtitleBean;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.List;

public class SubtitleBottomDialogAdapter extends RecyclerView.Adapter<SubtitleBottomDialogAdapter.VH> {


    private Context context;
    /**
     * Supplied by the constructor and must not be null, because getItemCount reads its size
     * directly. The click handlers change its beans in place.
     */
    private List<SubtitleBean> btnList;
    private static final String TAG = "SubtitleBottomDialogAdapter";

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SubtitleBottomDialogAdapter(Context context, List<SubtitleBean> btnList) {
        this.context = context;
        this.btnList = btnList;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isCheck);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subtitle_btns_item_layout, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        SubtitleBean curData = btnList.get(position);
        // A null entry returns early, which leaves the recycled holder with its last text, check
        // state and click handlers.
        if (curData == null) {
            return;
        }
        if (position == 0) {
            holder.tvSubtitle.setText("不显示字幕");
        } else {
            holder.tvSubtitle.setText("中文字幕");
        }
        // INVISIBLE, unlike GONE, keeps the check box's space, so checked and unchecked rows line
        // up.
        if (curData.isCheck()) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            //显示字幕状态
            Log.d(TAG, "onClick position:" + position + ", data:" + curData);
            // The saved value is the row position, so it only makes sense while the list order is
            // fixed, for example 0 for no subtitles and 1 for Chinese.
            MMKVUtils.putInt(Constant.TAG_SubTitle_KEY, position);
            holder.checkBox.setChecked(true);
            curData.setCheck(true);
            // Only the beans change here. Other rows' check boxes show the cleared flags when they
            // are next bound, since no notify call is made.
            for (int i = 0; i < btnList.size(); i++) {
                SubtitleBean data = btnList.get(i);
                if (position != i) {//不一样的下标全设置false
                    data.setCheck(false);
                }
            }
            if (itemClickListener != null) {
                // isChecked is always true here because it was just set.
                itemClickListener.onItemClick(v, position, holder.checkBox.isChecked());
            }
        });
        // The check box takes its own taps, so it repeats the row handler's steps; only the order
        // of the save and the log differs.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.setChecked(true);
                curData.setCheck(true);
                MMKVUtils.putInt(Constant.TAG_SubTitle_KEY, position);
                for (int i = 0; i < btnList.size(); i++) {
                    SubtitleBean data = btnList.get(i);
                    if (position != i) {//不一样的下标全设置false
                        data.setCheck(false);
                    }
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, holder.checkBox.isChecked());
                }
                Log.d(TAG, "onClick position:" + position + ", data:" + curData + " holder.checkBox.isChecked() " + holder.checkBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return btnList.size();
    }


    public static class VH extends RecyclerView.ViewHolder {
        private TextView tvSubtitle;
        private CheckBox checkBox;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.psycho_discount_check);
        }
    }
}
