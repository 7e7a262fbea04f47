/*
 * Fills one top-level tree row from a Nodes item. The node's tag is read as a MajorListModels
 * whose description goes into the size text, the node title goes into the name, and the arrow icon
 * follows the node's expanded flag. The nested list view in this row is hidden on every bind.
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

import java.util.List;

@HolderAnnotation(layoutId = R.layout.adapter_tree_item_exam_rooterrors)
public class TreeRootViewHolders extends BaseViewHolder<Nodes> {

    public TreeRootViewHolders(View itemView) {
        super(itemView);
    }

    /**
     * Created once in initViews and reused by every bindView, so initViews must run before the
     * first bind.
     */
    private ViewHelper helper;

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @Override
    public void bindView(List<AdapterItem> datas, Nodes data, int position) {
        // The cast requires the tag to hold a MajorListModels: any other type throws
        // ClassCastException, and a null tag fails on getDesc.
        MajorListModels models = (MajorListModels) data.getTag();

        helper.setText(R.id.rootTopicSize, models.getDesc());
        helper.setText(R.id.root_name, data.getTitle());
        helper.setImageResource(R.id.expand_icon, data.isExplaned() ?
                R.mipmap.icon_yijibiaoti_zhankai :
                R.mipmap.icon_yijibiaoshi);
        helper.setVisible(R.id.TwoRecyclerView, false);
    }

}
