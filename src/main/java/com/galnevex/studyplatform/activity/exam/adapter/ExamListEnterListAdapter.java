/*
 * Shows a grid of entry tiles, one per ExamEnterBean, where the bean's type string picks the
 * tile's label and the icon drawn above it. setList only stores the list, and getItemCount treats
 * a null list as empty. A tap on a tile passes its bean to the registered ItemClickCallBack, if
 * one is set. The nested GridDecoration spreads a fixed horizontal gap evenly across the columns,
 * and it adds a top gap to every row after the first.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.ExamEnterBean;
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil;

import java.util.List;

/**
 * @Description. 主页考试列表适配器
 */
public class ExamListEnterListAdapter extends RecyclerView.Adapter<ExamListEnterListAdapter.ViewHolder> {

    /**
     * Stays null until setList is called, which is why getItemCount checks for null.
     */
    private List<ExamEnterBean> list;
    private Context mContext;

    /**
     * While this is null, taps on tiles are ignored.
     */
    private ItemClickCallBack itemClickCallBack;

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public interface ItemClickCallBack {
        void onItemClick(ExamEnterBean examEnterBean);
    }
    public ExamListEnterListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exam_enter__item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExamEnterBean examEnterBean = list.get(position);
        // A null type makes this switch throw NullPointerException. A type that matches no case
        // sets nothing, so a recycled holder keeps the label and icon from the item it showed
        // before.
        switch (examEnterBean.getType()){
            case "jiance":
                holder.exam_enter_name.setText("检测系统");
                // The drawable goes in the top slot, so the icon sits above the text; 0 leaves the
                // left, right and bottom slots empty.
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_jiance_black, 0, 0);
                break;
            case "collect":
                holder.exam_enter_name.setText("我的收藏");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_shoucang_black, 0, 0);
                break;
            case "error":
                holder.exam_enter_name.setText("错题本");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_cuociben, 0, 0);
                break;
            case "beiti":
                holder.exam_enter_name.setText("背题系统");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_beiti_black, 0, 0);
                break;
            case "chapter":
                holder.exam_enter_name.setText("章节练习");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_zhangjielianxi, 0, 0);
                break;
            case "kehou":
                holder.exam_enter_name.setText("课后作业");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_kehou_black, 0, 0);
                break;
            case "simulation":
                holder.exam_enter_name.setText("模拟考试");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_monikaoshi, 0, 0);
                break;
            case "graduation":
                holder.exam_enter_name.setText("结业考试");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_jieyekaoshi, 0, 0);
                break;
            case "sort":
                holder.exam_enter_name.setText("我的排名");
                holder.exam_enter_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_paiming, 0, 0);
                break;
        }
        
        // The listener captures the bean for this bind, and each rebind replaces the listener, so
        // a tap always reports the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickCallBack!=null){
                    itemClickCallBack.onItemClick(examEnterBean);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        if(list==null)
            return 0;
        return list.size();
    }

    /**
     * Only the reference is replaced, with no notify call, so the grid redraws only when the
     * caller triggers a refresh or the list is set before layout.
     */
    public void setList(List<ExamEnterBean> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView exam_enter_name; //入口名称
        public ViewHolder(View itemView) {
            super(itemView);
            exam_enter_name = itemView.findViewById(R.id.exam_enter_name);
        }
    }
    /**
     * Each item receives a share of leftRightSpace so that neighbouring items together leave
     * exactly that gap, while every item loses the same width.
     */
    public static class GridDecoration extends RecyclerView.ItemDecoration {

        private final int columnNum;
        private final int topBottomSpace;
        private final int leftRightSpace;

        public GridDecoration(int columnNum, int leftRightSpace, int topBottomSpace) {
            this.columnNum = columnNum;
            this.leftRightSpace = leftRightSpace;
            this.topBottomSpace = topBottomSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // With columnNum 4 and leftRightSpace 12, column 1 gets originLeftOffset (4-1-1)*12/4
            // = 6 and originRightOffset 1*12/4 = 3. In left-to-right layout column 0 has a right
            // offset of 9 and column 1 a left offset of 3, which adds up to the 12 gap.
            int originLeftOffset = (columnNum - 1 - itemPosition % columnNum) * leftRightSpace / columnNum;
            int originRightOffset = (itemPosition % columnNum) * leftRightSpace / columnNum;
            // In right-to-left layout the two offsets swap sides, so the outer edges still get 0.
            if (LayoutUtil.isRTL()) {
                outRect.right = originRightOffset;
                outRect.left = originLeftOffset;
            } else {
                outRect.left = originRightOffset;
                outRect.right = originLeftOffset;
            }


            // Positions below columnNum form the first row and get no top gap.
            if (itemPosition >= columnNum) {
                outRect.top = topBottomSpace;
            }
        }
    }
}
