/*
 * Counts and returns rows straight from the model's display list, so after the model changes the
 * caller must notify the adapter to refresh.
 */
package com.galnevex.studyplatform.view.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.TreeModel;

/**
 * ListView adapter over the visible nodes of a TreeModel; the subclass builds the row of a node.
 */
public abstract class AbstractTreeAdapter extends BaseAdapter {
    protected Context con;
    protected TreeModel treeModel;

    public AbstractTreeAdapter(Context con) {
        this.con = con;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public abstract View getView(int position, Node node, View convertView);

    @Override
    public int getCount() {
        // Zero rows until setTreeModel is called, so the list can be attached before its data.
        return treeModel == null ? 0 : treeModel.getDisplayData().size();
    }

    @Override
    public Node getItem(int position) {
        // Unlike getCount, this expects a model to be set. It is reached only for positions that
        // getCount allowed.
        return treeModel.getDisplayData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Looks up the visible node for the row and hands it to the subclass together with
        // convertView for reuse; parent is not passed on.
        return getView(position, getItem(position), convertView);
    }
}
