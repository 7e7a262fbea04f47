/*
 * Fills one second-level tree row from a Nodes item whose tag holds a MajorListModels. The row
 * shows the model's total question count and the node title. The nested list view is hidden, and
 * the arrow icon gets the expanded or collapsed image but is then made invisible.
 */
package com.galnevex.studyplatform.activity.exam.viewholder;

import android.content.Context;
import android.view.View;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.errornode.Nodes;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.adapter_tree_item_exam_seconds)
public class TreeSecondViewHolders extends BaseViewHolder<Nodes> {

    /**
     * Built in initViews and reused by each bindView call, which therefore depends on initViews
     * having run first.
     */
    private ViewHelper helper;
    private TreeModel treeModel;

    public TreeSecondViewHolders(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @Override
    public void bindView(List<AdapterItem> datas, Nodes data, int position) {
        // Same cast rule as the root row: the tag must be a non-null MajorListModels, or the call
        // on the next line fails.
        MajorListModels models = (MajorListModels) data.getTag();


        helper.setText(R.id.secondTopicSize, models.getTotalQuestion());
        helper.setText(R.id.second_name, data.getTitle());
        helper.setImageResource(R.id.expand_icon, data.isExplaned() ?
                R.mipmap.icon_yijibiaoti_zhankai :
                R.mipmap.icon_yijibiaoshi);
        helper.setVisible(R.id.threeRecyclerView, false);
        // This runs after the icon image is chosen, so the arrow never shows on this level.
        // INVISIBLE, unlike GONE, keeps its space so second-level text lines up with rows that
        // show the arrow.
        helper.getView(R.id.expand_icon).setVisibility(View.INVISIBLE);
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }


}
