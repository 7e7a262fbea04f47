package com.galnevex.studyplatform.view.tree.present;

import com.galnevex.studyplatform.view.tree.model.Node;
import com.galnevex.studyplatform.view.tree.model.NodeResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds tree Nodes from resources linked by parent id (as TreePresents does for the error tree).
 */
public class TreePresent {

    /** Links every resource under its parent and returns the roots, those whose parent is absent. */
    public List<Node> initNodRoot(List<NodeResource> resources) {
        List<Node> all = new ArrayList<>();
        for (NodeResource resource : resources) {
            all.add(new Node(resource.getId(), resource.getTitle(), resource));
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : all) {
            String parentId = ((NodeResource) node.getTag()).getParentId();
            Node parent = null;
            // A null or unmatched parent id makes the node a root. With duplicate ids, the first
            // match is taken.
            for (Node other : all) {
                if (other.getId() != null && other.getId().equals(parentId)) {
                    parent = other;
                    break;
                }
            }
            if (parent == null) {
                roots.add(node);
            }
        }
        // Example: A with no parent, B under A and C under B give roots [A] with levels 0, 1 and
        // 2.
        for (Node root : roots) {
            addChildren(root, all);
        }
        return roots;
    }

    /** addChild sets the level from the parent, so children are attached from the roots down. */
    private void addChildren(Node parent, List<Node> all) {
        // The whole list is scanned for each node, so building takes time quadratic in the number
        // of resources.
        for (Node node : all) {
            if (parent.getId() != null && parent.getId().equals(((NodeResource) node.getTag()).getParentId())) {
                parent.addChild(node);
                addChildren(node, all);
            }
        }
    }
}
