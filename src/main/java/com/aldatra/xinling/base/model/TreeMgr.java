/*
 * Builds and orders tree structures for display. A TreeMgr instance holds a TreeElement root and
 * computes each element's viewHeight bottom-up, recomputing it whenever setExpanded changes an
 * element. The static helpers work on flat Node lists. initTreeData links parents and children by
 * matching typeLevel-qualified ids. getSortedNodes turns the roots into a depth-first list with
 * siblings sorted and the top levels expanded, and filterVisibleNode cuts that list down to the
 * rows to show. getSelectedIds and getSelectedNames join the keys or names of a selection map into
 * comma-separated text.
 */
package com.aldatra.xinling.base.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

public class TreeMgr {
    public static final int SELECTTYPE_SINGLE = 1;
    public static final int SELECTTYPE_MULTI = 2;
    /**
     * Separator placed between typeLevel and id in initTreeData's keys, so the same id under two
     * different typeLevels gives two distinct keys.
     */
    private static final String CHECK = "{CHECK}";
    private TreeElement root;

    /**
     * Heights are computed right away, so the root's subtree should already be linked when it is
     * passed in; a null root is allowed and skipped.
     */
    public TreeMgr(TreeElement root) {
        this.root = root;
        calViewHeight();
    }

    /**
     * Unlike the constructor and setExpanded, this does not recompute heights; call calViewHeight
     * afterwards if they are needed.
     */
    public void setRoot(TreeElement root) {
        this.root = root;
    }

    public TreeElement getRoot() {
        return this.root;
    }

    /**
     * Recomputes heights for the whole tree, not just the changed branch, so the new state reaches
     * every ancestor.
     */
    public void setExpanded(TreeElement tree,boolean expanded){
        tree.expanded = expanded;
        calViewHeight();
    }

    /**
     * Sets viewHeight for every element under root. A collapsed element, or one without children,
     * counts 50, and an expanded parent counts the sum of its children. For example, an expanded
     * root with two collapsed children gets 50 + 50 = 100.
     */
    public void calViewHeight() {
        if(root == null){
            return;
        }
        // A breadth-first pass pushes every element onto the stack, so popping yields deeper
        // levels before shallower ones and each child's height is final before its parent sums it.
        Stack<TreeElement> stack = new Stack();
        Queue<TreeElement> queue = new LinkedList();

        queue.offer(this.root);
        while (queue.size() > 0){
            TreeElement element = queue.poll();
            stack.push(element);

            for(int i = 0; i < element.childList.size(); ++i) {
                queue.offer(element.childList.get(i));
            }
        }

        while (stack.size() > 0) {
            TreeElement postcode = stack.pop();
            postcode.viewHeight =  0;
            // An expanded element that has hasChild set but an empty childList ends with 0 here,
            // since the loop adds nothing.
            if (postcode.hasChild && postcode.expanded) {
                for(int i = 0; i < postcode.childList.size(); ++i) {
                    TreeElement child = postcode.childList.get(i);
                    postcode.viewHeight = postcode.viewHeight + child.viewHeight;
                }
            }else {
                postcode.viewHeight = 50;
            }
        }
    }


    /**
     * 根据map类型的tree进行选择，返回ids;
     */
    public static String getSelectedIds(Map<String, IdName> map) {
        // A null or empty map gives the empty string, which also keeps deleteCharAt below from
        // running on an empty builder.
        if (map == null || map.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder();
        Set keySet = map.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            builder.append(key).append(",");
        }

        // Drops the trailing comma; keys "a" and "b" give "a,b", in the map's own iteration order.
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    /**
     * 根据map类型的tree进行选择，返回names;
     */
    public static String getSelectedNames(Map<String, IdName> map) {
        if (map == null || map.isEmpty())
            return "";

        // Same joining as getSelectedIds but over the values' names; a null name is appended as
        // the text "null".
        StringBuilder builder = new StringBuilder();

        Collection<IdName> values = map.values();
        Iterator<IdName> iterator = values.iterator();
        while (iterator.hasNext()) {
            IdName next = iterator.next();
            String name = next.getName();
            builder.append(name).append(",");
        }

        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    /**
     * Roots with id "-1" are left out here and collected separately by getEmptyRootNodes, so
     * getSortedNodes can put them first.
     */
    private static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> rootNodes = new ArrayList<>();

        Node node;
        for (Iterator<Node> iterator = nodes.iterator(); iterator
                .hasNext(); ) {
            node = iterator.next();
            if (node.isRoot() && !"-1".equals(node.id)) {
                rootNodes.add(node);
            }
        }

        return rootNodes;
    }

    private static List<Node> getEmptyRootNodes(List<Node> nodes) {
        List<Node> emptyRootNodes = new ArrayList<>();

        Node node;
        for (Iterator<Node> iterator = nodes.iterator(); iterator
                .hasNext(); ) {
            node = iterator.next();
            if (node.isRoot() && "-1".equals(node.id)) {
                emptyRootNodes.add(node);
            }
        }

        return emptyRootNodes;
    }

    /**
     * Sorts in place by typeLevel ascending, then by name ignoring case; at equal typeLevel,
     * "apple" comes before "Banana".
     */
    private static void sortNodesWithSameViewLevel(List<Node> nodes) {
        Collections.sort(nodes, new Comparator<Node>() {
            @Override
            public int compare(Node n1, Node n2) {
                if (n1.typeLevel > n2.typeLevel) {
                    return 1;
                } else if (n1.typeLevel < n2.typeLevel) {
                    return -1;
                } else {
                    return n1.name.compareToIgnoreCase(n2.name);
                }
            }
        });
    }

    /**
     * Adds the node and then, depth-first, its children, so each subtree follows its parent
     * directly. Nodes at depth expandDepth or above are marked expanded; with expandDepth 1 the
     * roots are expanded and their children are listed but left as they were. Deeper nodes are
     * never set to collapsed here, and each childList is reordered in place.
     */
    private static void addNode(List<Node> sortedNodes, Node currentNode,
                                final int expandDepth, final int currentDepth) {

        if (expandDepth >= currentDepth) {
            currentNode.expanded = true;
        }

        sortedNodes.add(currentNode);

        if (currentNode.hasChild) {
            List<Node> childNodes = currentNode.childList;
            sortNodesWithSameViewLevel(childNodes);

            for (Node node : childNodes) {
                addNode(sortedNodes, node, expandDepth, currentDepth + 1);
            }
        }
    }

    /**
     * Walks up from the node, expanding each collapsed parent; it stops at the first parent that
     * is already expanded and looks no further up.
     */
    private static void showNode(Node curNode) {
        if (curNode == null || curNode.parent == null) {
            return;
        }

        if (!curNode.parent.expanded) {
            curNode.parent.expanded = true;

            showNode(curNode.parent);
        }
    }

    /**
     * Returns every node reachable from a root in display order. The "-1" roots come first in
     * their input order, then the other roots sorted, each followed by its sorted subtree.
     * Children are found through childList, so links must already be set, for example by
     * initTreeData. Expansion flags change as described for addNode.
     */
    public static List<Node> getSortedNodes(List<Node> nodes,
                                            final int expandDepth) {
        ArrayList<Node> sortedNodes = new ArrayList<>();

        // 1, first, find all root nodes
        List<Node> rootNodes = getRootNodes(nodes);
        sortNodesWithSameViewLevel(rootNodes); // sort root nodes

        // 2, find the root nodes with id -1, and add them to the first position
        List<Node> emptyRootNodes = getEmptyRootNodes(nodes);
        rootNodes.addAll(0, emptyRootNodes);

        // 3, iterate root nodes, add it self and it's children
        Node rootNode = null;
        for (Iterator<Node> iterator = rootNodes.iterator(); iterator
                .hasNext(); ) {
            rootNode = iterator.next();

            addNode(sortedNodes, rootNode, expandDepth, 1);
        }

        return sortedNodes;
    }

    /**
     * With a non-empty search text, every node whose name contains it (case-sensitive) is kept
     * regardless of expansion; otherwise only roots and nodes whose parent is expanded are kept.
     * Input order is preserved, so passing getSortedNodes' output gives rows in tree order.
     */
    public static List<Node> filterVisibleNode(List<Node> nodes,
                                               String search_mode) {
        List<Node> visibleNodes = new ArrayList<>();

        Node node;
        for (Iterator<Node> nodesIterator = nodes.iterator(); nodesIterator
                .hasNext(); ) {
            node = nodesIterator.next();

            if (!TextUtils.isEmpty(search_mode)) {//选择搜索模式，那么搜索所有的条目
                if (node.name != null && node.name.contains(search_mode)) {
                    visibleNodes.add(node);
                }
            } else if (node.isRoot() || node.isParentExpand()) {
                visibleNodes.add(node);
            }
        }
        return visibleNodes;
    }


    /**
     * Compares every pair of nodes once and links them in either direction: a node becomes the
     * child of another when its parentTypeLevel and parentId match that node's typeLevel and id.
     * The work grows with the square of the list size. An exception while handling one node is
     * printed and the loop moves on to the next.
     */
    public static void initTreeData(List<Node> ns) {
        for (int i = 0; i < ns.size(); i++) {
            try {
                Node n = ns.get(i);
                String nid2 = n.typeLevel + CHECK + n.id;
                String pid2 = n.parentTypeLevel + CHECK + n.parentId;
                for (int j = i + 1; j < ns.size(); j++) {
                    Node n2 = ns.get(j);
                    String nid = n2.typeLevel + CHECK + n2.id;
                    String pid = n2.parentTypeLevel + CHECK + n2.parentId;
                    // If both directions would match, only this branch runs, so the earlier node
                    // becomes the parent.
                    if (nid2.equals(pid)) {
                        n.addChild(n2);
                    } else if (nid.equals(pid2)) {
                        n2.addChild(n);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
