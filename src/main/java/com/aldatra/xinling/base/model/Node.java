/*
 * Tree node linked in both directions: addChild sets the child's parent, appends the child and
 * marks this node as having children.
 */
package com.aldatra.xinling.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择树的节点：按 typeLevel + id 与父节点 parentTypeLevel + parentId 相连（TreeMgr.initTreeData）。
 */
public class Node implements Serializable {

    public String id;
    public String name;
    public String parentId;
    public int typeLevel;
    public int parentTypeLevel;
    public Node parent;
    public List<Node> childList = new ArrayList<>();
    public boolean expanded;
    public boolean hasChild;

    public void addChild(Node child) {
        child.parent = this;
        childList.add(child);
        hasChild = true;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /** 所有上级都展开时可见 */
    public boolean isParentExpand() {
        if (parent == null) {
            // A root returns false. For any other node, its parent must be expanded and, unless
            // that parent is the root, every ancestor up to the root must be expanded too.
            // Example: root (expanded) > A (expanded) > B gives true for B, but false once the
            // root is collapsed.
            return false;
        }
        return parent.expanded && (parent.isRoot() || parent.isParentExpand());
    }
}
