/*
 * A node of a display tree with a parent link, an ordered child list, and check and expand flags.
 * addChild keeps the parent pointer and the levels consistent: attaching a subtree relevels all of
 * it under its new parent. isParentCollapsed walks the ancestors, so a list view can hide every
 * node beneath a collapsed one.
 */
package com.galnevex.studyplatform.view.tree.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a display tree: an id, a title and the model it stands for (the tag), with its
 * children. A root made with null id and title has level 0; each child is one level deeper.
 */
public class Node {

    private Node parent;
    private List<Node> childrens = new ArrayList<>();
    private boolean isChecked;
    /**
     * New nodes start expanded, so their children show until collapsed.
     */
    private boolean isExpand = true;
    private String title;
    private String subTitle;
    private String id;
    private Object tag;
    /**
     * Starts at 0 and is set by addChild to the parent's level plus one.
     */
    private int level;
    /**
     * -1 marks that no icon has been set.
     */
    private int icon = -1;

    public Node(String id, String title, Object tag) {
        this.id = id;
        this.title = title;
        this.tag = tag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * Returns the live list. addChild is the path that sets parent and level on a new child.
     */
    public List<Node> getChildrens() {
        return childrens;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isExplaned() {
        return isExpand;
    }

    public void setExplaned(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void addChild(Node node) {
        // Node defines no equals, so this is an identity check: adding the same object twice does
        // nothing.
        if (childrens.contains(node)) {
            return;
        }
        node.setParent(this);
        // Relevels the whole subtree. Example: a node with one child added to a level-2 parent
        // becomes 3, and its child becomes 4.
        node.updateLevel(getLevel() + 1);
        childrens.add(node);
    }

    private void updateLevel(int level) {
        setLevel(level);
        for (Node child : childrens) {
            child.updateLevel(level + 1);
        }
    }

    public void addNode(Node node) {
        addChild(node);
    }

    public boolean isParentCollapsed() {
        if (parent == null) {
            return false;
        }
        // True if any ancestor is collapsed. Example: a collapsed grandparent with an expanded
        // parent still gives true.
        return !parent.isExplaned() || parent.isParentCollapsed();
    }

    public boolean isLeaf() {
        return childrens.isEmpty();
    }
}
