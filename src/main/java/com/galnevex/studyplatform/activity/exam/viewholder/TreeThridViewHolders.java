/*
 * Fills a third-level tree row with the node title and the total question count from the
 * MajorListModels in the node's tag. Nodes without a title leave the row untouched.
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

@HolderAnnotation(layoutId = R.layout.adapter_tree_item_exam_thirds)
public class TreeThridViewHolders extends BaseViewHolder<Nodes> {

    /**
     * Created in initViews; bindView relies on it being set.
     */
    private ViewHelper helper;

    public TreeThridViewHolders(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @Override
    public void bindView(List<AdapterItem> datas, Nodes data, int position) {
        // With a null title neither text view is written, so a reused row keeps whatever it showed
        // last. The tag is cast only inside this branch.
        if (data.getTitle() != null) {
            MajorListModels models = (MajorListModels) data.getTag();
            helper.setText(R.id.third_name,data.getTitle());
            // 题目数目
            helper.setText(R.id.thirdTopicSize, models.getTotalQuestion());
        }
    }
}
