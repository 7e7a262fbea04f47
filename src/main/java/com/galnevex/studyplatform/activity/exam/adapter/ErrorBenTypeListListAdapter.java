/*
 * Shows ErrorTypeBean names as a row of tags with one selected tag highlighted, plus a grid
 * decoration for even spacing. current holds the selected index. A click updates it, reports the
 * bean and index to the callback, then redraws every row so the highlight moves. setList only
 * swaps the list reference, so callers must trigger a refresh themselves.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.ErrorTypeBean;
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil;

import java.util.List;

public class ErrorBenTypeListListAdapter extends RecyclerView.Adapter<ErrorBenTypeListListAdapter.ViewHolder> {

    private List<ErrorTypeBean> list;
    private Context mContext;
    private ItemClickCallBack itemClickCallBack;
    /**
     * Starts at 0, so the first tag shows as checked before any click.
     */
    private int current = 0;
    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public ErrorBenTypeListListAdapter(Context context) {
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_error_ben_tag_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ErrorTypeBean examEnterBean = list.get(position);
        holder.exam_enter_name.setText(examEnterBean.getName());
        // Only the row whose position equals current gets the checked background, and all others
        // get the normal one.
        if (current == position) {
            holder.exam_enter_name.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg_error_checked));
        } else {
            holder.exam_enter_name.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg_error_normal));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered callback, clicks change neither the selection nor the
                // display.
                if (itemClickCallBack != null) {
                    // The bound position is captured, so it must still match the list when the
                    // click arrives.
                    current = position;
                    itemClickCallBack.onItemClick(examEnterBean, current);
                    // A full refresh repaints both the previously checked row and the newly
                    // checked one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {


        // A null list, before setList is called, shows as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<ErrorTypeBean> list) {
        this.list = list;
    }

    public interface ItemClickCallBack {
        void onItemClick(ErrorTypeBean data, int position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {


        TextView exam_enter_name;

        public ViewHolder(View view) {
            super(view);
            exam_enter_name = view.findViewById(R.id.type_name);

        }

    }

    /**
     * Spreads leftRightSpace so that the gap between neighbouring cells always equals
     * leftRightSpace, while the outer edges get none.
     */
    public static class GridDecoration extends RecyclerView.ItemDecoration {
        private final int topBottomSpace; //上下间距
        private final int leftRightSpace; //左右间距
        private final int columnNum;     //每行列数

        /**
         * 都为0时实现实际最简单的Grid结构，Item基本贴在一起
         *
         * @param columnNum      列数，每行的列数
         * @param leftRightSpace 左右间距
         * @param topBottomSpace 上下间距
         */
        public GridDecoration(int columnNum, int leftRightSpace, int topBottomSpace) {
            this.columnNum = columnNum;
            this.leftRightSpace = leftRightSpace;
            this.topBottomSpace = topBottomSpace;
        }

        /**
         * 按列等分左右间距，非首行的 item 加上上间距
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With n columns and spacing s, column i gets left = i*s/n and right = (n-1-i)*s/n.
            // For example, n=3 and s=30 give (0,20), (10,10) and (20,0), and each gap adds up to
            // 30.
            int position = parent.getChildAdapterPosition(view);

            //屏幕rtl从右到左时，间距设置与ltr相反，也就是反向左右设置
            int right = ((columnNum - 1 - position % columnNum) * leftRightSpace) / columnNum;
            // columnNum divides here, so it must be positive.
            int left = (position % columnNum * leftRightSpace) / columnNum;

            // In right-to-left layouts the columns are mirrored, so the two computed sides swap.
            if (LayoutUtil.isRTL()) {
                outRect.right = left;
                outRect.left = right;
            } else {
                outRect.left = left;
                outRect.right = right;
            }

            // Positions 0 to columnNum-1 form the first row and get no top space, so vertical
            // space appears only between rows.
            if (position >= columnNum) {
                outRect.top = topBottomSpace;
            }
        }
    }

}
