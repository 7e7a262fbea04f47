package com.galnevex.studyplatform.view.tree.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree flattened depth-first: cache holds every node, the display list only the nodes whose
 * ancestors are all expanded.
 */
public class TreeModel {
    /**
     * The visible nodes, in depth-first order. At first this holds every node, whatever its expand
     * flag.
     */
    private final List<Node> all = new ArrayList<>();
    private final List<Node> cache = new ArrayList<>();

    public TreeModel(List<Node> nodes) {
        if (nodes != null) {
            for (Node node : nodes) {
                addNode(node);
            }
        }
    }

    private void addNode(Node node) {
        all.add(node);
        cache.add(node);
        for (Node child : node.getChildrens()) {
            addNode(child);
        }
    }

    public List<Node> getDisplayData() {
        return all;
    }

    public List<Node> getSelectedNode() {
        List<Node> list = new ArrayList<>();
        // Reads the full tree, so checked nodes under collapsed parents are included.
        for (Node node : cache) {
            if (node.isChecked()) {
                list.add(node);
            }
        }
        return list;
    }

    /** Toggles the visible node at the position and rebuilds the visible list. */
    public boolean ExpandOrCollapse(int position) {
        // The position indexes the visible list, not the full tree.
        Node node = all.get(position);
        if (node == null) {
            return false;
        }
        // A leaf is toggled too, and the method still returns true although nothing visible
        // changes.
        node.setExplaned(!node.isExplaned());
        all.clear();
        for (Node n : cache) {
            if (!n.isParentCollapsed()) {
                all.add(n);
            }
        }
        return true;
    }

    /** Shows the levels up to the given one: nodes above it expanded, nodes at it collapsed. */
    public void setExpandLevel(int level) {
        // Example: level 1 shows the roots expanded, shows level-1 nodes collapsed and hides
        // deeper nodes. No adapter is notified here.
        all.clear();
        for (Node node : cache) {
            if (node.getLevel() <= level) {
                node.setExplaned(node.getLevel() < level);
                all.add(node);
            }
        }
    }
}
