/*
 * Creates row holders by reflection from the class the subclass returns for a view type, and binds
 * each visible node of the TreeModel to them. A row tap goes to the listener set by setListener,
 * with the row's current adapter position. ExpandOrCollapse toggles a row in the model and
 * refreshes the whole list when the model reports a change.
 */
package com.galnevex.studyplatform.view.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.component.coursedetail.viewholder.TreeSecondViewHolder;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.List;

/**
 * Adapter over the visible nodes of a TreeModel. The subclass picks the holder class for each view
 * type: 3 for a playable leaf, 2 for a node whose children are leaves (or a leaf without a video
 * id), otherwise the node's level.
 */
public abstract class AbstractTreeRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected TreeModel treeModel;
    protected Context con;
    private TreeRecyclerView.OnTreeItemClickListener listener;

    public AbstractTreeRecyclerAdapter(Context con) {
        this.con = con;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public void setListener(TreeRecyclerView.OnTreeItemClickListener listener) {
        this.listener = listener;
    }

    public void ExpandOrCollapse(int position) {
        // The model rebuilds its visible list, so the positions after the toggled row shift; a
        // full refresh covers that.
        if (treeModel.ExpandOrCollapse(position)) {
            notifyDataSetChanged();
        }
    }

    public abstract Class getHoldClass(int viewType);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends BaseViewHolder> holdClass = getHoldClass(viewType);
        // The holder class must carry HolderAnnotation, which supplies the row layout, and a
        // public constructor taking a single View. Reflection failures are rethrown as
        // IllegalStateException.
        HolderAnnotation annotation = holdClass.getAnnotation(HolderAnnotation.class);
        View view = LayoutInflater.from(con).inflate(annotation.layoutId(), parent, false);
        try {
            BaseViewHolder holder = holdClass.getConstructor(View.class).newInstance(view);
            // TreeSecondViewHolder gets the model before initViews runs.
            if (holder instanceof TreeSecondViewHolder) {
                ((TreeSecondViewHolder) holder).setTreeModel(treeModel);
            }
            holder.initViews(con);
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holdClass.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final Node node = treeModel.getDisplayData().get(position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at tap time rather than the bound position, so the
                // reported position follows rows inserted or removed since binding.
                listener.onItemClick(v, node, holder.getAdapterPosition());
            }
        });
        holder.bindView(null, node, position);
    }

    @Override
    public int getItemCount() {
        return treeModel == null ? 0 : treeModel.getDisplayData().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A leaf whose tag is a ChapterTreeItem with an empty getCcUuid gives 2, and any other
        // leaf gives 3. A non-leaf, which must have at least one child because its first child is
        // read, gives 2 when that child is a leaf and otherwise its level. So levels 2 and 3 share
        // holder classes with those cases.
        Node node = treeModel.getDisplayData().get(position);
        if (node.isLeaf()) {
            Object tag = node.getTag();
            if (tag instanceof ChapterTreeItem && StringUtil.isEmpty(((ChapterTreeItem) tag).getCcUuid())) {
                return 2;
            }
            return 3;
        }
        List<Node> childrens = node.getChildrens();
        if (childrens.get(0).isLeaf()) {
            return 2;
        }
        return node.getLevel();
    }
}
