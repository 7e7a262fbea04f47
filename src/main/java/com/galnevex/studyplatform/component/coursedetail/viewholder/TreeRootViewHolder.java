/*
 * Binds a top-level tree row to a Node: the title, the node's icon, an expand arrow and a bottom
 * divider, with the arrow and divider following the node's expanded flag.
 */
package com.galnevex.studyplatform.component.coursedetail.viewholder;

import android.content.Context;
import android.view.View;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.view.tree.model.Node;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.adapter_tree_item_exam_root)
public class TreeRootViewHolder extends BaseViewHolder<Node> {
    private ViewHelper helper;

    public TreeRootViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @Override
    public void bindView(List<AdapterItem> datas, Node model, int position) {
        helper.setText(R.id.title, model.getTitle());
        helper.setImageResource(R.id.icon, model.getIcon());
        // Expanded nodes get the down arrow and collapsed nodes the up arrow.
        helper.setImageResource(R.id.expand_icon, model.isExplaned() ? R.mipmap.ic_expand_list_item_down : R.mipmap.ic_expand_list_item_up);
        // The bottom divider shows only while the node is expanded.
        if (model.isExplaned()) {
            helper.setVisible(R.id.divide_bottom, true);
        } else {
            helper.setVisible(R.id.divide_bottom, false);
        }
    }
}
