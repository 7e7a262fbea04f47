/*
 * Binds a second-level course row of a tree to the CoreCourseModel held in the Node's tag, filling
 * in progress, name, teacher, a badge gated on buy and cert states, and the cover image. The row
 * background depends on whether the row is last in the TreeModel's display list, so setTreeModel
 * must be called before bindView.
 */
package com.galnevex.studyplatform.component.coursedetail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

import java.util.List;

import org.xutils.x;

@HolderAnnotation(layoutId = R.layout.adapter_list_item_big_course)
public class TreeSecondBigCourseViewHolder extends BaseViewHolder<Node> {
    private ViewHelper helper;
    /**
     * Source of the display list; it must be set before binding, since bindView reads it
     * unconditionally.
     */
    private TreeModel treeModel;

    public TreeSecondBigCourseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @Override
    public void bindView(List<AdapterItem> datas, Node model, int position) {
        // The node's tag must be a CoreCourseModel; any other type fails the cast.
        CoreCourseModel data = (CoreCourseModel) model.getTag();
        // Bought courses show 已完成 when doneState is 1 and otherwise their progress, such as 已学45%
        // for rate 45; unbought courses show nothing.
        if (data.isBuyState()) {
            if (data.getDoneState() == 1) {
                helper.setText(R.id.course_number, "已完成");
            } else {
                helper.setText(R.id.course_number, "已学" + data.getRate() + "%");
            }
        } else {
            helper.setText(R.id.course_number, "");
        }
        helper.setText(R.id.course_name, data.getPackageName());
        helper.setText(R.id.course_teacher, "主讲师资: " + (data.getTeacher() == null ? "无" : data.getTeacher()));


        // Only the final display row gets the bottom-rounded background: with 5 rows, position 4
        // gets it and positions 0 to 3 get the plain one.
        if (treeModel.getDisplayData().size() - 1 == position) {
            helper.getView(R.id.chirldroot).setBackground(helper.getView().getContext().getResources().getDrawable(R.drawable.bg_ffffff_8_bottom_shape));
        } else {
            helper.getView(R.id.chirldroot).setBackground(helper.getView().getContext().getResources().getDrawable(R.drawable.bg_ffffff_no_shape));
        }
        helper.setText(R.id.course_name, data.getPackageName());
        // Writes both views again; this teacher text, without the prefix, is what stays shown.
        helper.setText(R.id.course_teacher, "" + (data.getTeacher() != null ? data.getTeacher() : "无"));
        // The xuan badge needs both buyState and certState equal to 1.
        if (data.getBuyState() == 1 && data.getCertState() == 1) {
            helper.getView(R.id.xuan).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.xuan).setVisibility(View.GONE);
        }
        x.image().bind((ImageView) helper.getView(R.id.course_img), data.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
    }

    /**
     * True when the node is last in the display list or the next row has the same level; false
     * when the next row's level differs.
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

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }
}
