/*
 * Binds a top-level row of the exam question tree, registered through HolderAnnotation with the
 * adapter_tree_item_exam_roots layout. bindView reads the QuestionListModel carried in the node's
 * tag to show the title, done count and total, picks the expand icon from the node's expanded
 * state, and wires the jump button to the ItemButClickListener given by setTreeModel. It also
 * raises the shared StudyApplication.isOne flag, which the second- and third-level holders read to
 * choose their indentation.
 */
package com.galnevex.studyplatform.activity.exam.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.exam.model.QuestionListModel;
import com.galnevex.studyplatform.activity.exam.question_bank.ItemButClickListener;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.adapter_tree_item_exam_roots)
public class ExamListTreeRootViewHoder extends BaseViewHolder<Node> {

    private TreeModel treeModel;
    private ViewHelper helper;
    /**
     * Null until setTreeModel runs; a tap on the jump button before that throws.
     */
    ItemButClickListener itemButClickListener;

    public ExamListTreeRootViewHoder(View parent) {
        super(parent);
    }



    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(@NotNull List<AdapterItem> dataSet, @NotNull Node item, int position) {
        // The node's tag must be a QuestionListModel. Another type throws ClassCastException, and
        // a null tag fails on the next lines that read it.
        QuestionListModel questionListModel = (QuestionListModel) item.getTag();
        helper.setText(R.id.root_name, item.getTitle());
        helper.setText(R.id.rootTopicjinduSize, questionListModel.getDoneCount());
        // Shows the total as "/N 道" next to the done count, for example "/40 道".
        helper.setText(R.id.rootTopicZongSize, "/" + questionListModel.getTotalQuestion() +" 道");
        helper.setImageResource(R.id.expand_icon, item.isExplaned() ? R.mipmap.icon_yijibiaoti_zhankai : R.mipmap.icon_yijibiaoshi);
        // Nothing here sets it back to false, so once any root row binds, lower levels keep
        // treating the tree as having a root level.
        StudyApplication.isOne=true;
        helper.getView(R.id.tiaozhuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemButClickListener.butClick(questionListModel);
            }
        });


    }

    public void setTreeModel(TreeModel treeModel, ItemButClickListener itemButClickListener) {
        this.treeModel=treeModel;
        this.itemButClickListener=itemButClickListener;
    }
}
