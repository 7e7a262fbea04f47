/*
 * Lists the visible Nodes of a TreeModel as RecyclerView rows, with holder classes chosen per view
 * type by subclasses. getItemViewType sorts each displayed node. onCreateViewHolder inflates the
 * layout named by the holder's HolderAnnotation, creates the holder through its View constructor,
 * and gives TreeSecondViewHolders instances the same tree model. Binding attaches the node and a
 * click relay to the listener. setTreeModel has to come before the adapter is attached, since
 * count, type and bind all read the model's display list.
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
import com.galnevex.studyplatform.activity.exam.view.TreeRecyclerViews;
import com.galnevex.studyplatform.activity.exam.viewholder.TreeSecondViewHolders;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.util.StringUtil;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class AbstractTreeRecyclerAdapters extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Always refers to this adapter, for subclass use.
     */
    protected AbstractTreeRecyclerAdapters tree = this;
    /**
     * Shared with TreeSecondViewHolders holders when they are created, so set it before any holder
     * is built.
     */
    protected TreeModel treeModel;
    protected boolean hasCheckBox;
    /**
     * Both icons stay -1 until setCollapseAndExpandIcon is called; this class never reads them.
     */
    protected int expandIcon = -1;
    protected int collapseIcon = -1;
    protected Context con;
    protected LayoutInflater lif;
    private TreeRecyclerViews.OnTreeItemClickListener listener;

    public AbstractTreeRecyclerAdapters(Context con) {
        super();
        this.con = con;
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
        // Argument order is expand first, then collapse.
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
        // The model decides whether anything changed; a full notify follows because a toggle can
        // add or remove many rows.
        if (treeModel.ExpandOrCollapse(position)) {
            notifyDataSetChanged();
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            // Each distinct viewType returned by getItemViewType must be mapped, including raw
            // node levels.
            Class holdClass = getHoldClass(viewType);
            HolderAnnotation annotation = (HolderAnnotation) holdClass.getAnnotation(HolderAnnotation.class);
            int layuoutId = annotation.layoutId();
            View view = LayoutInflater.from(con).inflate(layuoutId, parent, false);
            Constructor constructor = holdClass.getConstructor(View.class);
            BaseViewHolder baseViewHolder = (BaseViewHolder) constructor.newInstance(view);
            // Only this holder type receives the model, which it gets before initViews runs.
            if(baseViewHolder instanceof TreeSecondViewHolders){
                ((TreeSecondViewHolders)baseViewHolder).setTreeModel(treeModel);
            }
            baseViewHolder.initViews(con);
            return baseViewHolder;

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        // The position refers to the currently visible rows.
        final Node node = treeModel.getDisplayData().get(position);
        // The click handler is replaced on every bind so that it captures this row's node and
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so it can be set after
                // binding.
                if (listener != null) {
                    listener.onItemClick(v, node, position);
                }
            }
        });
        // A null first argument goes to bindView.
        holder.bindView(null, node, position);
    }


    @Override
    public int getItemCount() {
        // Only expanded, visible nodes are counted.
        return treeModel.getDisplayData().size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: a leaf with a ChapterTreeItem tag whose ccUuid is empty gives 2, and other
        // leaves give 3. A branch whose first child is a leaf gives 2. A deeper branch returns its
        // level, for example 0 for a root whose first child has children.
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
        // A non-leaf node must have at least one child for get(0) to succeed, and only the first
        // child is checked.
        Node nodes = childrens.get(0);
        if (nodes.isLeaf()) {
            return 2;
        }
        // A level of 2 or 3 collides with the fixed types above and so gets the same holder class.
        return node.getLevel();
    }

    public abstract Class getHoldClass(int viewType);

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever rows are inserted or removed above.
        return position;
    }


}
