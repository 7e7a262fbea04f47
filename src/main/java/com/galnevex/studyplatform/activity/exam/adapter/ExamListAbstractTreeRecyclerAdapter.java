/*
 * Shows an exam-list tree as RecyclerView rows: it takes the visible Nodes of a TreeModel and uses
 * subclass-chosen holder classes. An ItemButClickListener is given at construction. When a holder
 * is created it receives that listener together with the tree model, if the holder is an
 * ExamListTreeSecondViewHolder or an ExamListTreeRootViewHoder. getItemViewType classifies nodes,
 * onCreateViewHolder builds holders by reflection from their HolderAnnotation layout, and
 * onBindViewHolder binds the node and relays row clicks to the tree listener. setTreeModel must
 * precede attachment, because every row query reads the model's display data.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.activity.exam.question_bank.ItemButClickListener;
import com.galnevex.studyplatform.activity.exam.view.TreeRecyclerViews;
import com.galnevex.studyplatform.activity.exam.viewholder.ExamListTreeRootViewHoder;
import com.galnevex.studyplatform.activity.exam.viewholder.ExamListTreeSecondViewHolder;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.util.StringUtil;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class ExamListAbstractTreeRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Always this adapter, made visible to subclasses.
     */
    protected ExamListAbstractTreeRecyclerAdapter tree = this;
    /**
     * Given to the second-level and root holders at creation time, so it must be set before the
     * first holder is created.
     */
    protected TreeModel treeModel;
    protected boolean hasCheckBox;
    /**
     * -1 until setCollapseAndExpandIcon is called; nothing in this class reads these fields.
     */
    protected int expandIcon = -1;
    protected int collapseIcon = -1;
    protected Context con;
    protected LayoutInflater lif;
    /**
     * Supplied once through the constructor and passed to the second-level and root holders as
     * they are created.
     */
    ItemButClickListener itemButClickListener;
    /**
     * Handles whole-row clicks, separate from the button listener above.
     */
    private TreeRecyclerViews.OnTreeItemClickListener listener;

    public ExamListAbstractTreeRecyclerAdapter(Context con, ItemButClickListener itemButClickListener) {
        super();
        this.con = con;
        this.itemButClickListener = itemButClickListener;
        lif = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTreeModel(TreeModel tree) {
        treeModel = tree;
    }


    /**
     * treeItem的监听
     *
     * @param listener
     */
    public void setListener(TreeRecyclerViews.OnTreeItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * 设置图标
     *
     * @param expandIom
     * @param collapseIcon
     */
    public void setCollapseAndExpandIcon(@DrawableRes int expandIom, @DrawableRes int collapseIcon) {
        // The method's first parameter is stored in expandIcon and its second in collapseIcon.
        this.collapseIcon = collapseIcon;
        this.expandIcon = expandIom;
    }

    /**
     * 设置是否有复选框
     *
     * @param has
     */
    public void setCheckBox(boolean has) {
        hasCheckBox = has;
    }


    /**
     * 展开或者收起又或者点击叶子节点
     *
     * @param position
     */
    public void ExpandOrCollapse(int position) {
        // A redraw happens only on a true result; notifyDataSetChanged is used because a toggle
        // changes the number of rows below the node.
        if (treeModel.ExpandOrCollapse(position)) {
            notifyDataSetChanged();
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            // The subclass must return a holder class for every value getItemViewType can yield,
            // node levels included.
            Class holdClass = getHoldClass(viewType);
            HolderAnnotation annotation = (HolderAnnotation) holdClass.getAnnotation(HolderAnnotation.class);
            int layuoutId = annotation.layoutId();
            View view = LayoutInflater.from(con).inflate(layuoutId, parent, false);
            // Reflection needs a public constructor with a single View parameter.
            Constructor constructor = holdClass.getConstructor(View.class);
            BaseViewHolder baseViewHolder = (BaseViewHolder) constructor.newInstance(view);
            // These two holder types receive the model and button listener before initViews, so
            // they can use them while setting up views.
            if (baseViewHolder instanceof ExamListTreeSecondViewHolder) {
                ((ExamListTreeSecondViewHolder) baseViewHolder).setTreeModel(treeModel, itemButClickListener);
            }
            // This is checked separately, so a class that is both types would receive the setup
            // twice.
            if (baseViewHolder instanceof ExamListTreeRootViewHoder) {
                ((ExamListTreeRootViewHoder) baseViewHolder).setTreeModel(treeModel, itemButClickListener);
            }
            baseViewHolder.initViews(con);
            return baseViewHolder;

        } catch (Throwable e) {
            // The error is only printed, and null is returned below.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        // The position is an index into the visible rows of the model.
        final Node node = treeModel.getDisplayData().get(position);
        // Reinstalled on each bind so that the click reports this row's current node and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not at bind time.
                if (listener != null) {
                    listener.onItemClick(v, node, position);
                }
            }
        });
        // The holder receives null as its first argument.
        holder.bindView(null, node, position);
    }


    @Override
    public int getItemCount() {
        // Collapsed descendants are excluded because only display data is counted.
        return treeModel.getDisplayData().size();
    }

    @Override
    public int getItemViewType(int position) {

        // Worked cases: a leaf with a ChapterTreeItem tag and an empty ccUuid gives 2, and any
        // other leaf gives 3. A branch whose first child is a leaf gives 2. Otherwise the node
        // level is returned, for example 1 for a level-1 node whose first child has children.
        Node node = treeModel.getDisplayData().get(position);
        // 叶子章节没有 ccUuid 时与"子节点为叶子"的节点共用类型 2
        if (node.isLeaf()) {
            Object tag = node.getTag();
            if (tag instanceof ChapterTreeItem) {
                if (StringUtil.isEmpty(((ChapterTreeItem) tag).getCcUuid()))
                    return 2;
            }
            return 3;
        }
        List<Node> childrens = node.getChildrens();
        // Non-leaf nodes must have at least one child, and the decision rests on the first child
        // alone.
        Node nodes = childrens.get(0);
        if (nodes.isLeaf()) {
            return 2;
        }
        // Levels 2 and 3 coincide with the fixed types, so getHoldClass cannot tell them apart.
        return node.getLevel();
    }

    public abstract Class getHoldClass(int viewType);

    @Override
    public long getItemId(int position) {
        // Because the id is the position, it changes as rows above are expanded or collapsed.
        return position;
    }


}
