/*
 * Turns a TreeModels' flat list of visible Nodes into RecyclerView rows, and leaves subclasses to
 * map each view type to a holder class. getItemViewType sorts each visible node into a type.
 * onCreateViewHolder builds the matching holder by reflection, using the layout from its
 * HolderAnnotation and its single-View constructor. onBindViewHolder passes the node to the holder
 * and sends row clicks to the listener. setTreeModel must be called before the adapter is
 * attached, because count, type and binding all read treeModel.getDisplayData().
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
import com.galnevex.studyplatform.activity.exam.errornode.Nodes;
import com.galnevex.studyplatform.activity.exam.errornode.TreeModels;
import com.galnevex.studyplatform.activity.exam.view.TreeRecyclerViewError;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.util.StringUtil;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class AbstractTreeRecyclerAdaptererror extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Self-reference for subclasses; it always holds this adapter.
     */
    protected AbstractTreeRecyclerAdaptererror tree = this;
    /**
     * Null until setTreeModel runs, and every row query dereferences it.
     */
    protected TreeModels treeModel;
    protected boolean hasCheckBox;
    /**
     * -1 means no icon was set through setCollapseAndExpandIcon; nothing in this class reads these
     * values.
     */
    protected int expandIcon = -1;
    protected int collapseIcon = -1;
    protected Context con;
    protected LayoutInflater lif;
    private TreeRecyclerViewError.OnTreeItemClickListener listener;

    public AbstractTreeRecyclerAdaptererror(Context con) {
        super();
        this.con = con;
        lif = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTreeModel(TreeModels tree) {
        treeModel = tree;
    }


    /**
     * treeItem的监听
     *
     * @param listener
     */
    public void setListener(TreeRecyclerViewError.OnTreeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置图标
     *
     * @param expandIom
     * @param collapseIcon
     */
    public void setCollapseAndExpandIcon(@DrawableRes int expandIom, @DrawableRes int collapseIcon) {
        // The first argument is stored as the expand icon and the second as the collapse icon.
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
        // The list is redrawn only when the model reports a change; a full refresh is used because
        // expanding or collapsing moves every row below it.
        if (treeModel.ExpandOrCollapse(position)) {
            notifyDataSetChanged();
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            // viewType comes from getItemViewType, so the subclass must map every value it can
            // produce, including node levels.
            Class holdClass = getHoldClass(viewType);
            HolderAnnotation annotation = (HolderAnnotation) holdClass.getAnnotation(HolderAnnotation.class);
            int layuoutId = annotation.layoutId();
            View view = LayoutInflater.from(con).inflate(layuoutId, parent, false);
            // The holder class needs a public constructor that takes exactly one View.
            Constructor constructor = holdClass.getConstructor(View.class);
            BaseViewHolder baseViewHolder = (BaseViewHolder) constructor.newInstance(view);
            // initViews runs once for each new holder, before it is first bound.
            baseViewHolder.initViews(con);
            return baseViewHolder;

        } catch (Throwable e) {
            // Any reflection or inflation failure is printed, and control falls through to return
            // null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        // position indexes the visible, flattened rows and not the whole tree.
        final Nodes node = treeModel.getDisplayData().get(position);
        // The listener is set again on each bind, so the captured node and position match the row
        // as it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a setListener call made after binding
                // still takes effect.
                if (listener != null) {
                    listener.onItemClick(v, node, position);
                }
            }
        });
        holder.bindView(null, node, position);
    }


    @Override
    public int getItemCount() {
        return treeModel.getDisplayData().size();
    }

    @Override
    public int getItemViewType(int position) {

        // Trace: a leaf tagged with a ChapterTreeItem with an empty ccUuid gives 2, and any other
        // leaf gives 3. A branch whose first child is a leaf gives 2. Otherwise the node's level
        // is returned, so a level-1 branch whose first child has its own children gives 1.
        Nodes node = treeModel.getDisplayData().get(position);
        // 叶子章节没有 ccUuid 时与"子节点为叶子"的节点共用类型 2
        if (node.isLeaf()) {
            Object tag = node.getTag();
            if (tag instanceof ChapterTreeItem) {
                if (StringUtil.isEmpty(((ChapterTreeItem) tag).getCcUuid()))
                    return 2;
            }
            return 3;
        }
        List<Nodes> childrens = node.getChildrens();
        // get(0) requires a non-leaf node to have at least one child, and only that first child
        // decides the type.
        Nodes nodes = childrens.get(0);
        if (nodes.isLeaf()) {
            return 2;
        }
        // Levels share the same int space as 2 and 3, so a branch at level 2 or 3 maps to the same
        // holder class as those cases.
        return node.getLevel();
    }

    public abstract Class getHoldClass(int viewType);

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a node's id changes when rows above it expand or
        // collapse.
        return position;
    }


}
