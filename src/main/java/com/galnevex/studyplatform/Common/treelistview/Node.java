package com.galnevex.studyplatform.Common.treelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a TreeListView: its parent's id, its own id and the model it shows. TreeListView links
 * the nodes of a flat list into a tree by these ids.
 */
public class Node<T> {
    String pId;
    String id;
    private T value;
    Node<T> parent;
    /**
     * Cleared and refilled by TreeListView.initNodRoot.
     */
    final List<Node<T>> children = new ArrayList<>();
    /**
     * Set by TreeListView.
     */
    boolean expand;

    public Node(String pId, String id, T value) {
        this.pId = pId;
        this.id = id;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 for a root, one more for each ancestor. */
    public int getLevel() {
        // Walks up the parents on every call, so the cost grows with depth.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
