/*
 * Feeds a list of CourseMenu entries to an Android list or grid, building one row view per entry
 * from the adapter_grid_item_my_class layout. getView reuses a recycled view through its Holder
 * tag, colours the row by position modulo 4, binds the remaining-count text, loads the picture URL
 * through xUtils image binding, and picks a status badge from the open status. The constructor
 * keeps a reference to the list it is given, so that list's size and contents drive getCount and
 * getView directly.
 */
package com.galnevex.studyplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.ColorTextView;
import com.galnevex.studyplatform.view.MyClassItemView;
import com.aldatra.xinling.base.model.CourseMenu;

import java.util.List;

import org.xutils.x;

public class MyClassAdapter extends BaseAdapter {

    private Context context = null;

    /**
     * Built in the constructor only when firstSpecial is true, and null otherwise.
     */
    private MyClassItemView firstClassView;

    private boolean firstSpecial = false;

    private List<CourseMenu> courseList;

    public MyClassAdapter(Context context, List<CourseMenu> courseList, boolean firstSpecial) {
        this.context = context;
        this.courseList = courseList;
        this.firstSpecial = firstSpecial;
        if (firstSpecial) {
            firstClassView = new MyClassItemView(context);
        }
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CourseMenu model = courseList.get(position);
        Holder holder;
        // A recycled view is reused only if it is not a MyClassItemView, because only views
        // inflated below carry a Holder tag. In every other case, including a null view, a fresh
        // layout is inflated and a new Holder is attached to it.
        if (view != null && !(view instanceof MyClassItemView)) {
            holder = (Holder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_item_my_class, null);
            holder = new Holder(view);
            view.setTag(holder);
        }
        setBackground(view, position);
        holder.surplus.setText(model.getSurplus());
        x.image().bind(holder.icon, model.getPicUrl(), ImageUtil.getDefaultImageOptions());
        // Positions 0 and 3 of each group of four get the title accent 0xff76bae6, and positions 1
        // and 2 get 0xfff0b852. For example, position 6 gives 6 % 4 = 2, so it gets 0xfff0b852.
        // setBackground uses the same grouping.
        switch (position % 4) {
            case 0:
            case 3:
                holder.title.setText(model.getPackageName(), 0, 2, 0xff76bae6);
                break;
            case 1:
            case 2:
                holder.title.setText(model.getPackageName(), 0, 2, 0xfff0b852);
                break;
        }
        // Every branch sets visibility explicitly, because a recycled row may still show the badge
        // of the item it held before. Status 3 shows the suspend icon, status 4 shows the other
        // icon, and any other value hides the badge.
        if (model.getOpenStatus() == 3) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.mipmap.ic_main_my_class_suspend);
        } else if (model.getOpenStatus() == 4) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.mipmap.ic_main_my_class_orertime);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        return view;
    }

    private void setBackground(View view, int position) {
        View itemView = view.findViewById(R.id.item_layout);
        // Positions 0 and 3 get 0xfffff6f4, and positions 1 and 2 get 0xfffefaee. For example,
        // position 5 gives 5 % 4 = 1, so it gets 0xfffefaee.
        switch (position % 4) {
            case 0:
                itemView.setBackgroundColor(0xfffff6f4);
                break;
            case 1:
                itemView.setBackgroundColor(0xfffefaee);
                break;
            case 2:
                itemView.setBackgroundColor(0xfffefaee);
                break;
            case 3:
                itemView.setBackgroundColor(0xfffff6f4);
                break;
        }
    }

    /**
     * Caches the four child views of one inflated layout, so rebinding a recycled row skips
     * further findViewById lookups.
     */
    static class Holder {

        public ImageView status;
        public ImageView icon;
        public ColorTextView title;
        private TextView surplus;

        public Holder(View view) {
            status = (ImageView) view.findViewById(R.id.status);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (ColorTextView) view.findViewById(R.id.title);
            surplus = (TextView) view.findViewById(R.id.surplus);
        }

    }

}
