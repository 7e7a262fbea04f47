/*
 * Binds a second-level tree row to a Node with an optional icon, the title, an expand arrow and a
 * divider. The divider depends on the next row in the TreeModel display list, so setTreeModel must
 * be called before binding.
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
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.adapter_tree_item_exam_second)
public class TreeSecondViewHolder extends BaseViewHolder<Node> {
    private ViewHelper helper;
    private TreeModel treeModel;

    public TreeSecondViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @Override
    public void bindView(List<AdapterItem> datas, Node model, int position) {
        // An icon value of -1 means no icon; with an icon, the title is also colored 0xff1e9acb.
        if (model.getIcon() != -1) {
            helper.setVisible(R.id.icon, true);
            helper.setImageResource(R.id.icon, model.getIcon());
            helper.setTextColor(R.id.title, 0xff1e9acb);
        } else {
            helper.setVisible(R.id.icon, false);
        }
        helper.setText(R.id.title, model.getTitle());
        helper.setImageResource(R.id.expand_icon, model.isExplaned() ? R.mipmap.ic_expand_list_item_down : R.mipmap.ic_expand_list_item_up);
        if (getDivideVisible(model)) {
            helper.setVisible(R.id.divide, true);
        } else {
            helper.setVisible(R.id.divide, false);
        }
    }

    /**
     * Shows the divider after the last row and between siblings, and hides it where the next row
     * changes level. Example: the display list A(level 1), B(level 1), C(level 2) gives A true, B
     * false and C true.
     */
    private boolean getDivideVisible(Node model) {
        List<Node> sourceData = treeModel.getDisplayData();
        int num = sourceData.indexOf(model);
        if (num == sourceData.size() - 1) {
            return true;
        }
        Node targetNode = sourceData.get(sourceData.indexOf(model) + 1);
        if (targetNode.getLevel() != model.getLevel()) {
            return false;
        }
        return true;
    }

    /**
     * Must run before bindView, because getDivideVisible reads the display list from this model.
     */
    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }
}
