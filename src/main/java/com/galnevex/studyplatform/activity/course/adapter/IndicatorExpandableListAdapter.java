/*
 * Builds a two-level expandable list. Groups are CourseGroupMode stages, and each group's children
 * are the CoreCourseModel courses in childData at the same index. Group and child rows reuse
 * convertView through holders stored as view tags. Group rows change their label and bottom strips
 * with the expanded state. Each group bind records its indicator ImageView under the group
 * position, and setIndicatorState then reads it. Expansion is passed to an optional listener.
 */
package com.galnevex.studyplatform.activity.course.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.mode.CourseGroupMode;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.ImageUtil;

import java.util.List;

import org.xutils.x;

public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "IndicatorExpandableList";
    List<CourseGroupMode> groupData;
    /**
     * Must have one inner list per group; getChildrenCount and getChildView index it by group
     * position.
     */
    List<? extends List<CoreCourseModel>> childData;
    private OnGroupExpandedListener mOnGroupExpandedListener;
    /**
     * Maps a group position to the indicator view last bound for it. Each bind overwrites the
     * entry, and because views are reused, one ImageView can appear under several positions.
     */
    private SparseArray<ImageView> mIndicators;

    public IndicatorExpandableListAdapter(List<CourseGroupMode> groupData, List<? extends List<CoreCourseModel>> childData) {
        this.groupData = groupData;
        this.childData = childData;
        mIndicators = new SparseArray<>();
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
        this.mOnGroupExpandedListener = onGroupExpandedListener;
    }

    /**
     * 设置指示器的图标
     *
     * @param groupPosition 分组的位置
     * @param isExpanded    分组是否展开
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Expects getGroupView to have bound this position already; otherwise the lookup returns
        // null and the call throws.
        if (isExpanded) {
            mIndicators.get(groupPosition).setImageResource(R.drawable.icon_jiantou_up_white);
        } else {
            mIndicators.get(groupPosition).setImageResource(R.drawable.icon_jiantou_up_white);
        }
    }

    //---------------------------------------组----------------------------------------------

    //一级列表 分组 总数

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    /**
     * 二级列表 特定分组下 总数
     *
     * @param groupPosition 当前分组的位置
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    /**
     * 特定某个分组
     *
     * @param groupPosition 当前分组的位置
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    /**
     * 特定分组下某个孩子
     *
     * @param groupPosition 当前分组的位置
     * @param childPosition 当前分组中孩子的位置
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 分组部分布局的设置
     *
     * @param groupPosition 当前分组的位置
     * @param isExpanded    分组是否展开
     */
    //7    返回当前分组部分的布局View
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Log.d(TAG, "getGroupView() called with: groupPosition = [" + groupPosition + "] isExpanded " + isExpanded);
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_item_big_group_course, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.course_stage);
            holder.ivIndicator = (ImageView) convertView.findViewById(R.id.arrayIm);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.bottomView = convertView.findViewById(R.id.bottomView);
            holder.subTittleView = convertView.findViewById(R.id.bottomViewSub);
            holder.arrayTv = (TextView) convertView.findViewById(R.id.arrayTv);
            holder.course_number = (TextView) convertView.findViewById(R.id.course_number);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Shows the group number counting from one; group 0 shows "1".
        holder.course_number.setText("" + (groupPosition + 1));
        // TextUtils.isEmpty hides the subtitle for both a null and an empty subname.
        if (TextUtils.isEmpty(groupData.get(groupPosition).getStageSubName())) {
            holder.subtitle.setVisibility(View.GONE);

        } else {
            if (groupPosition == 0) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(groupData.get(groupPosition).getStageSubName());
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(groupData.get(groupPosition).getStageSubName());
            }

        }
        // The indicator is stored under this position next, before setIndicatorState reads it at
        // the end. That order keeps the lookup non-null.
        holder.tvTitle.setText(groupData.get(groupPosition).getStateName());
        // 记录该分组的指示器
        mIndicators.put(groupPosition, holder.ivIndicator);
        // Expanded groups show "收起" and hide both bottom strips. Collapsed groups show "展开" and
        // the bottom view.
        if (isExpanded) {
            holder.arrayTv.setText("收起");
            holder.subTittleView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);

        } else {
            holder.arrayTv.setText("展开");
            // Reads the subtitle visibility set earlier in this same call. Moving this check above
            // that step would read a reused row's old state.
            if (holder.subtitle.getVisibility() == View.VISIBLE) {
                holder.subTittleView.setVisibility(View.VISIBLE);
            } else {
                holder.subTittleView.setVisibility(View.GONE);
            }
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        // 设置初始箭头指向
        setIndicatorState(groupPosition, isExpanded);
        return convertView;


    }

    /**
     * 二级列表布局  孩子部分的设置
     *
     * @param groupPosition 当前分组的位置
     * @param childPosition 当前分组中孩子的位置
     * @param isLastChild   是否是此分组的最后一个孩子
     */
    //8    返回当前分组中孩子的布局View
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //8.1获取孩子的实体类数据
        Log.d(TAG, "getChildView() called with: groupPosition = [" + groupPosition + "] childPosition " + childPosition);
        // The course is fetched before the view, so a bad index fails before any view is inflated.
        CoreCourseModel course = childData.get(groupPosition).get(childPosition);

        ChildViewHolder holder;
        //8.2   初始化孩子的布局
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_item_big_course, parent, false);
            holder = new ChildViewHolder();
            holder.xuan = (TextView) convertView.findViewById(R.id.xuan);
            holder.course_img = (ImageView) convertView.findViewById(R.id.course_img);
            holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            holder.course_teacher = (TextView) convertView.findViewById(R.id.course_teacher);
            holder.course_number = (TextView) convertView.findViewById(R.id.course_number);
            holder.chirldroot = (RelativeLayout) convertView.findViewById(R.id.chirldroot);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The label is shown only when buyState and certState are both 1. Any other pair hides it.
        if (!(course.getBuyState() == 1 && course.getCertState() == 1)) {
            holder.xuan.setVisibility(View.GONE);
        } else {
            holder.xuan.setVisibility(View.VISIBLE);

        }
        // The background is set on every bind, so a reused row that was last in its group gets the
        // plain background again.
        if (isLastChild) {
            holder.chirldroot.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_ffffff_8_bottom_shape));
        } else {
            holder.chirldroot.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_ffffff_no_shape));
        }
        // Loads the cover image through xUtils with the app's default options, into the reused
        // ImageView.
        x.image().bind(holder.course_img, course.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
        holder.course_name.setText(course.getPackageName());
        // A null teacher shows "无".
        holder.course_teacher.setText("主讲师资: " + (course.getTeacher() == null ? "无" : course.getTeacher()));
        // Study progress is shown only when isBuyState is true. A done state of 1 shows "已完成";
        // otherwise the rate is shown, so a rate of 40 gives "已学40%". Otherwise the text is
        // cleared so a reused row drops its old value.
        if (course.isBuyState()) {
            if (course.getDoneState() == 1) {
                holder.course_number.setText("已完成");
            } else {
                holder.course_number.setText("已学" + course.getRate() + "%");
            }

        } else {
            holder.course_number.setText("");
        }

        //8.4   返回孩子布局View
        return convertView;
    }


    /**
     * 分组中的孩子是否可以被选中
     *
     * @param groupPosition 分组的位置
     * @param childPosition 孩子的位置
     * @return true  可以被选中  false  不可以被选中
     */
    //9    判定指定孩子是否可被选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Passes expansion to the listener when one is set; with no listener, the event is only
        // logged.
        Log.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    /**
     * group collapse listener
     *
     * @param groupPosition 分组的位置
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapse is only logged; no listener is called.
        Log.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    /**
     * Holds the group row's views, looked up once when the row is inflated and then reused through
     * the view tag.
     */
    private static class GroupViewHolder {
        TextView tvTitle;
        TextView subtitle;
        ImageView ivIndicator;
        View bottomView;
        View subTittleView;
        TextView arrayTv;
        TextView course_number;
    }


    private static class ChildViewHolder {
        ImageView course_img;
        TextView course_name;
        TextView course_teacher;
        TextView course_number;
        RelativeLayout chirldroot;
        TextView xuan;
    }
}
