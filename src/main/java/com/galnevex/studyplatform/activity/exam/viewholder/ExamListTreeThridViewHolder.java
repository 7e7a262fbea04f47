/*
 * Binds a third-level row of the exam question tree from the QuestionListModel in the node's tag,
 * showing the title, done count and "/N 道" total. A status marker is shown unless the last state
 * is "0". It reads the shared StudyApplication.isOne and isTwo flags, which root and second-level
 * rows set while they bind, to indent the name and progress views according to which upper levels
 * exist. It has no click handling of its own.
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
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.view.tree.model.Node;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.exanlist_adapter_tree_item_exam_third)
public class ExamListTreeThridViewHolder extends BaseViewHolder<Node> {

    private ViewHelper helper;

    public ExamListTreeThridViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(@NotNull List<AdapterItem> dataSet, @NotNull Node item, int position) {
        QuestionListModel questionListModel = (QuestionListModel) item.getTag();
        helper.setText(R.id.third_name, item.getTitle());
        helper.setText(R.id.thirdTopicjinduSize, questionListModel.getDoneCount());
        helper.setText(R.id.thirdTopicZongSize, "/" + questionListModel.getTotalQuestion() + " 道");
        // Only the exact string "0" hides sczd; any other value, including null, shows it.
        if ("0".equals(questionListModel.getLastState())) {
            helper.setVisible(R.id.sczd, false);
        } else
            helper.setVisible(R.id.sczd, true);
        // There are three cases. If a root row was bound, the layout's own margins are kept. If
        // only a second level exists, the margin is 35 dp. If neither exists, it is 15 dp. With
        // density 3.0 these give 105 px and 45 px.
        if (!StudyApplication.isOne && StudyApplication.isTwo) {
            // Both views must sit in a RelativeLayout for these casts to succeed.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.third_name).getLayoutParams();
            double x = 35.0 * SystemUtil.getScreenDensitys();
            params.leftMargin = (int) x;
            helper.getView(R.id.third_name).setLayoutParams(params);

            // The same margin is applied to the progress row so it stays aligned under the name.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) helper.getView(R.id.thirdjindu).getLayoutParams();
            params1.leftMargin = (int) x;
            helper.getView(R.id.thirdjindu).setLayoutParams(params1);
        } else if (!StudyApplication.isOne && !StudyApplication.isTwo) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.third_name).getLayoutParams();
            double x = 15.0 * SystemUtil.getScreenDensitys();
            params.leftMargin = (int) x;
            helper.getView(R.id.third_name).setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) helper.getView(R.id.thirdjindu).getLayoutParams();
            params1.leftMargin = (int) x;
            helper.getView(R.id.thirdjindu).setLayoutParams(params1);
        }


    }

}
