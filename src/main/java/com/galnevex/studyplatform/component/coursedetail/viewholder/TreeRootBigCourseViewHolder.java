/*
 * Binds a top-level group row of a course tree to a Node, showing a position number, the title, an
 * optional subtitle and an expand or collapse label. The number comes from an index map that the
 * caller supplies through setIndexHashMap, keyed by adapter position.
 */
package com.galnevex.studyplatform.component.coursedetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.view.tree.model.Node;

import java.util.HashMap;
import java.util.List;

@HolderAnnotation(layoutId = R.layout.adapter_list_item_big_group_course)
public class TreeRootBigCourseViewHolder extends BaseViewHolder<Node> {
    private ViewHelper helper;
    private Context con;
    /**
     * Maps adapter position to a group index; the row shows that index plus one.
     */
    private HashMap<Integer, Integer> indexHashMap;

    /**
     * Stays at -1 until a lookup succeeds, then carries over to later binds of this holder.
     */
    private int intIndex = -1;


    public TreeRootBigCourseViewHolder(View itemView) {
        super(itemView);
    }

    public void setIndexHashMap(HashMap<Integer, Integer> indexHashMap) {
        this.indexHashMap = indexHashMap;
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
        con = context;
    }

    @Override
    public void bindView(List<AdapterItem> datas, Node model, int position) {
        try {
            // A null map gives index 1, shown as 2. For a position missing from the map, get
            // returns null, unboxing it throws, and the catch keeps the previous index. Example:
            // map {0:0, 3:1} shows 2 at position 3.
            intIndex = indexHashMap == null ? 1 : indexHashMap.get(position);
        } catch (Exception e) {
            // no index for this position: keep the previous one
        }

        if (TextUtils.isEmpty(model.getSubTitle())) {
            helper.setVisible(R.id.subtitle, false);
        } else {
            helper.setVisible(R.id.subtitle, true);
            helper.setText(R.id.subtitle, model.getSubTitle());
        }
        if (model.isExplaned()) {
            helper.getView(R.id.bottomViewSub).setVisibility(View.GONE);
            helper.getView(R.id.bottomView).setVisibility(View.GONE);
        } else {

            // Reads the subtitle visibility set just above, so the subtitle block must run first.
            if (helper.getView(R.id.subtitle).getVisibility() == View.VISIBLE) {
                helper.getView(R.id.bottomViewSub).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.bottomViewSub).setVisibility(View.GONE);
            }

            helper.getView(R.id.bottomView).setVisibility(View.VISIBLE);
        }
        // -1 means no index was ever found, so the row shows 1.
        helper.setText(R.id.course_number, intIndex == -1 ? "1" : (intIndex + 1) + "");
        helper.setText(R.id.course_stage, model.getTitle());
        // Only the label toggles; the arrow image is the same in both states.
        helper.setText(R.id.arrayTv, model.isExplaned() ? "收起" : "展开");
        helper.setImageResource(R.id.arrayIm, R.drawable.icon_jiantou_up_white);
    }
}
