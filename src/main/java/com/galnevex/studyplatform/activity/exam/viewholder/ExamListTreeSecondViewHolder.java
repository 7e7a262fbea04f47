/*
 * Binds a second-level row of the exam question tree using the QuestionListModel in the node's
 * tag: title, done count, "/N 道" total, and an expand arrow shown only when the entry has
 * children. It raises StudyApplication.isTwo for third-level rows. When no root row has raised
 * isOne, it moves the arrow area to a 15 dp left margin. Its jump button calls the
 * ItemButClickListener passed to setTreeModel, which must be set before the first tap.
 */
package com.galnevex.studyplatform.activity.exam.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.exam.model.QuestionListModel;
import com.galnevex.studyplatform.activity.exam.question_bank.ItemButClickListener;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.exanlist_adapter_tree_item_exam_second)
public class ExamListTreeSecondViewHolder extends BaseViewHolder<Node> {
    private ViewHelper helper;
    private TreeModel treeModel;
    ItemButClickListener itemButClickListener;

    public ExamListTreeSecondViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(@NotNull List<AdapterItem> dataSet, @NotNull Node node, int position) {
        // Any tag other than a QuestionListModel throws ClassCastException here.
        QuestionListModel questionListModel =(QuestionListModel) node.getTag();
        helper.setText(R.id.second_name, node.getTitle());
        helper.setText(R.id.secondTopicjinduSize, questionListModel.getDoneCount());
        helper.setText(R.id.secondTopicZongSize, "/"+questionListModel.getTotalQuestion()+" 道");
        helper.setImageResource(R.id.expand_icon, node.isExplaned() ? R.mipmap.icon_yijibiaoti_zhankai : R.mipmap.icon_yijibiaoshi);
        // Leaf entries, whose getChildes list is empty, hide the arrow area; a null list would
        // throw instead.
        helper.setVisible(R.id.expand_iconLayout, !questionListModel.getChildes().isEmpty());
        // Set before the check below so that third-level rows bound later know a second level
        // exists.
        StudyApplication.isTwo=true;
        // With no root row bound, this level is the outermost one shown. 15 dp is turned into
        // pixels by multiplying by screen density, and the cast truncates: density 2.0 gives 30,
        // and 1.5 gives 22.5, so 22.
        if (!StudyApplication.isOne){
            // The cast needs expand_iconLayout to sit inside a RelativeLayout; another parent type
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)helper.getView(R.id.expand_iconLayout).getLayoutParams();
            double x = 15.0 * SystemUtil.getScreenDensitys();
            params.leftMargin =(int)x;
            helper.getView(R.id.expand_iconLayout).setLayoutParams(params);
        }
        helper.getView(R.id.tiaozhuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws if setTreeModel has not supplied a listener yet.
                itemButClickListener.butClick(questionListModel);
            }
        });
    }

    public void setTreeModel(TreeModel treeModel, ItemButClickListener itemButClickListener) {
        this.treeModel=treeModel;
        this.itemButClickListener=itemButClickListener;
    }
}
