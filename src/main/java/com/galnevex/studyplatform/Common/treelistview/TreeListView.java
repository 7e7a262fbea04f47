/*
 * Builds and shows the tree in steps. initNodRoot resets and relinks the nodes by parent id and
 * orders them depth first. setNode stores that order and sets each node's open flag. refresh keeps
 * only the nodes whose ancestors are all open. The adapter builds a new row for each shown
 * position, and tapping a row's arrow flips that node's flag and refreshes. allNodes must be in
 * initNodRoot's depth-first order, because the shown rows keep that order.
 */
package com.galnevex.studyplatform.Common.treelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list showing a tree built from a flat list of Nodes. Each row shows its model's text, indented by
 * its level; the arrow of a row with children opens or closes them, a tap on the row goes to the
 * ItemCallback.
 */
public class TreeListView extends ListView {
    private final List<Node> allNodes = new ArrayList<>();
    private final List<Node> shown = new ArrayList<>();
    /**
     * A node that is open is drawn with expandIcon, and a closed node with collapseIcon.
     */
    private int expandIcon = android.R.drawable.arrow_up_float;
    private int collapseIcon = android.R.drawable.arrow_down_float;
    private ItemCallback itemCallback;
    private final TreeAdapter adapter = new TreeAdapter();

    public interface ItemCallback {
        void OnItemClick(Node model);
    }

    public TreeListView(Context context, List<Node> list) {
        super(context);
        setAdapter(adapter);
        // position indexes shown, the visible rows, not allNodes.
        setOnItemClickListener((parent, view, position, id) -> {
            if (itemCallback != null) {
                itemCallback.OnItemClick(shown.get(position));
            }
        });
        // Starts with only the roots visible: expandLevel 0 opens no level, and -1 keeps both
        // default icons.
        setNode(initNodRoot(list), false, -1, -1, 0);
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    /**
     * Links the nodes by parent id and returns them depth first, each parent ahead of its children. A
     * node whose parent id matches no node is a root.
     */
    @SuppressWarnings("unchecked")
    public List<Node> initNodRoot(List<Node> list) {
        List<Node> roots = new ArrayList<>();
        // Clears links from any earlier call, so calling this again on the same nodes does not add
        // children twice.
        for (Node node : list) {
            node.parent = null;
            node.children.clear();
        }
        for (Node node : list) {
            for (Node other : list) {
                // Each node takes the first other node in list order whose id equals its pId. A
                // node whose own id equals its pId is not made its own parent.
                if (other != node && other.id != null && other.id.equals(node.pId)) {
                    node.parent = other;
                    other.children.add(node);
                    break;
                }
            }
            // Example: A (pId null), B (pId "A") and C (pId "X") with no node "X" give roots A and
            // C and the result A, B, C. Nodes in a parent cycle never reach a root and are left
            // out of the result.
            if (node.parent == null) {
                roots.add(node);
            }
        }
        List<Node> result = new ArrayList<>();
        addDepthFirst(roots, result);
        return result;
    }

    @SuppressWarnings("unchecked")
    private void addDepthFirst(List<Node> nodes, List<Node> result) {
        for (Node node : nodes) {
            result.add(node);
            addDepthFirst(node.children, result);
        }
    }

    /**
     * Shows the nodes (as returned by initNodRoot): all opened when expandAll, else opened down to
     * expandLevel. An icon of -1 keeps the default arrow.
     */
    public void setNode(List<Node> list, boolean expandAll, int expandIcon, int collapseIcon, int expandLevel) {
        if (expandIcon != -1) {
            this.expandIcon = expandIcon;
        }
        if (collapseIcon != -1) {
            this.collapseIcon = collapseIcon;
        }
        allNodes.clear();
        allNodes.addAll(list);
        for (Node node : allNodes) {
            // Example: expandLevel 1 opens only the roots at level 0. Level-1 nodes then show, but
            // their children stay hidden.
            node.expand = expandAll || node.getLevel() < expandLevel;
        }
        refresh();
    }

    private void refresh() {
        shown.clear();
        for (Node node : allNodes) {
            boolean visible = true;
            // A node shows only if every ancestor on its parent chain is open. Roots have no
            // ancestors, so they always show.
            for (Node p = node.parent; p != null; p = p.parent) {
                visible &= p.expand;
            }
            if (visible) {
                shown.add(node);
            }
        }
        // Only shown changes here. Expand flags set before this call decide the result.
        adapter.notifyDataSetChanged();
    }

    private class TreeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Density is cut to a whole number, so at 2.75 one dp counts as 2 px.
            int dp = (int) context.getResources().getDisplayMetrics().density;
            Node node = shown.get(position);
            // convertView is ignored, and a new row is built on every call.
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Indent is 16 dp plus 20 dp per level. At density 2, a level-2 row gets 32 + 80 = 112
            // px of left padding.
            row.setPadding(16 * dp + 20 * dp * node.getLevel(), 12 * dp, 16 * dp, 12 * dp);
            TextView text = new TextView(context);
            // Shows the model's toString(), or the text "null" when the value is null.
            text.setText(String.valueOf(node.getValue()));
            text.setTextSize(15);
            text.setTextColor(0xff333333);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (!node.isLeaf()) {
                ImageView arrow = new ImageView(context);
                // Only rows with children get an arrow, and its icon shows the node's current open
                // state.
                arrow.setImageResource(node.expand ? expandIcon : collapseIcon);
                arrow.setPadding(8 * dp, 0, 8 * dp, 0);
                // The arrow handles its own clicks, so tapping it flips the node and rebuilds the
                // shown list. Taps elsewhere on the row reach the list's item click and the
                // ItemCallback.
                arrow.setOnClickListener(v -> {
                    node.expand = !node.expand;
                    refresh();
                });
                row.addView(arrow);
            }
            return row;
        }
    }
}
