/*
 * Shows a tree of Nodes in a RecyclerView for an exam error list. setData turns NodeResources into
 * root nodes through TreePresents, or setRootNode takes roots directly, and either call replaces
 * the TreeModels instance. setAdapter then gives that model, a click listener and the status icons
 * to an AbstractTreeRecyclerAdaptererror and installs it. The adapter gets whatever treeModel
 * holds at that moment, so data must be set before setAdapter, and a later setData builds a new
 * model that the installed adapter never receives. Row clicks are only passed on to the caller's
 * listener; nothing here expands or collapses a node.
 */
package com.galnevex.studyplatform.activity.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.adapter.AbstractTreeRecyclerAdaptererror;
import com.galnevex.studyplatform.activity.exam.errornode.NodeResources;
import com.galnevex.studyplatform.activity.exam.errornode.Nodes;
import com.galnevex.studyplatform.activity.exam.errornode.TreeModels;
import com.galnevex.studyplatform.activity.exam.presenter.TreePresents;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerViewError extends RecyclerView {
    /**
     * Null until setData or setRootNode runs, so getSelectedNode and getDisplayListNode fail if
     * called before either.
     */
    private TreeModels treeModel;

    private AbstractTreeRecyclerAdaptererror treeAdapter = null;
    private Context context;

    private boolean hasCheckbox;
    private List<Nodes> rootList = new ArrayList<>();
    private TreePresents present;
    private OnTreeItemClickListener onItemClickListener;

    public interface OnTreeItemClickListener {
        void onItemClick(View view, Nodes node, int position);
    }

    public TreeRecyclerViewError(Context context) {
        super(context, null);
        initUI(context);
    }

    public TreeRecyclerViewError(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;
        present = new TreePresents();
    }

    /**
     * An icon argument of -1 selects the default drawable, so with the -1, -1 that setAdapter
     * passes, the pair is always alert_ok_icon and alert_err_icon.
     */
    private void initAdapter(Context context, List<Nodes> rootList, boolean checkBox, int Icon1, int Icon2) {

        // treeAdapter is used at once, so this runs only after setAdapter has stored it.
        treeAdapter.setListener((view, node, position) -> {
            Log.d("print", "被点击");
            Log.d("print", "tree expand start");
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, node, position);
            }
            Log.d("print", "tree expand compelete");
        });
        treeAdapter.setTreeModel(treeModel);
        treeAdapter.setCheckBox(true);
        if (Icon1 == -1) {
            Icon1 = R.drawable.alert_ok_icon;
        }
        if (Icon2 == -1) {
            Icon2 = R.drawable.alert_err_icon;
        }
        treeAdapter.setCollapseAndExpandIcon(Icon1, Icon2);
        // Calls RecyclerView's own setAdapter; an unqualified setAdapter(treeAdapter) would
        // resolve to the more specific overload below and recurse without end.
        super.setAdapter(treeAdapter);
    }

    /**
     * Overloads RecyclerView.setAdapter for this adapter type and wires the adapter at once. An
     * adapter passed through the inherited method gets no listener, model or icons.
     */
    public void setAdapter(AbstractTreeRecyclerAdaptererror adapter) {
        this.treeAdapter = adapter;
        initAdapter(context, rootList, hasCheckbox, -1, -1);
    }

    public void setData(List<NodeResources> list) {
        rootList = present.initNodRoot(list);
        treeModel = new TreeModels(rootList);
    }

    public void setRootNode(List<Nodes> list) {
        rootList = list;
        treeModel = new TreeModels(rootList);
    }

    public void setOnItemClickListener(OnTreeItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setHasCheckbox(boolean flag) {
        this.hasCheckbox = flag;
    }

    public List<Nodes> getSelectedNode() {
        return treeModel.getSelectedNode();
    }

    public List<Nodes> getDisplayListNode() {
        return treeModel.getDisplayData();
    }

    public TreeModels getTreeModel() {
        return treeModel;
    }

}
