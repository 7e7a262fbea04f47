/*
 * Lists items of type T as a name and a question count, and passes the clicked item to a callback.
 * Binding recognises ErrorCuotiBean and ExamInfoList, takes the name or exam name and the count
 * from either, and appends the unit text; for any other type the texts are left as they were.
 * setList only replaces the reference, so callers refresh the adapter after changing data. The
 * nested GridDecoration spaces the cells evenly in a grid.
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
import com.galnevex.studyplatform.activity.exam.model.ErrorCuotiBean;
import com.galnevex.studyplatform.activity.exam.model.ExamInfoList;
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil;

import java.util.List;

/**
 * T is not constrained, so the item types are told apart only by instanceof checks at bind time.
 */
public class ErrorFrequencyTypeListAdapter<T> extends RecyclerView.Adapter<ErrorFrequencyTypeListAdapter.ViewHolder> {

    private List<T> list;
    private Context mContext;
    private ItemClickCallBack<T> itemClickCallBack;


    public void setItemClickCallBack(ItemClickCallBack<T> itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public ErrorFrequencyTypeListAdapter(Context context) {
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_error_index_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The bean is captured final so the click handler reports the item that was bound here.
        final T bean = list.get(position);
        if (bean instanceof ErrorCuotiBean) {
            holder.type_name.setText(((ErrorCuotiBean) bean).getName());
            // The count is joined with a space and the unit, for example 5 becomes "5 道".
            holder.type_number.setText(((ErrorCuotiBean) bean).getCount() + " 道");
        }  else if (bean instanceof ExamInfoList) {
            holder.type_name.setText(((ExamInfoList) bean ).getExamName());
            holder.type_number.setText(((ExamInfoList) bean).getCount() + " 道");
        }
        // Each bind installs a new click handler for this row's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setItemClickCallBack has been called.
                if (itemClickCallBack != null) {
                    itemClickCallBack.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {


        // Reports zero rows until setList provides a list.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public interface ItemClickCallBack<T> {
        void onItemClick(T data);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView type_name;
        TextView type_number;

        public ViewHolder(View view) {
            super(view);
            type_name = view.findViewById(R.id.type_name);
            type_number = view.findViewById(R.id.type_number);
        }

    }

    /**
     * Spaces grid cells so that adjacent columns are separated by exactly leftRightSpace and the
     * outer edges get zero.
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
            // Trace with 4 columns and 40 spacing: columns 0 to 3 get left 0, 10, 20, 30 and right
            // 30, 20, 10, 0, so every inner gap is 30+10 = 40.
            int position = parent.getChildAdapterPosition(view);

            //屏幕rtl从右到左时，间距设置与ltr相反，也就是反向左右设置
            int right = ((columnNum - 1 - position % columnNum) * leftRightSpace) / columnNum;
            // Integer division truncates, so spacing that is not a multiple of columnNum loses a
            // pixel or so per side.
            int left = (position % columnNum * leftRightSpace) / columnNum;

            // RTL mirrors column order, so the left and right offsets are exchanged.
            if (LayoutUtil.isRTL()) {
                outRect.right = left;
                outRect.left = right;
            } else {
                outRect.left = left;
                outRect.right = right;
            }

            // Only rows after the first receive top spacing, and columnNum must be positive for
            // the divisions above.
            if (position >= columnNum) {
                outRect.top = topBottomSpace;
            }
        }
    }

}
