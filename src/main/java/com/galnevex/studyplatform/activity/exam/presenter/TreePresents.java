/*
 * Builds a forest of Nodes from a flat list of NodeResources and returns its roots with levels
 * set. initNodRoot indexes resources by id, wraps each one in a Nodes object, links every pair
 * where one node's id matches the other's parent id, then calls initTreelevel to number depths
 * starting from 0 at the roots. An empty input gives an empty list.
 */
package com.galnevex.studyplatform.activity.exam.presenter;

import com.galnevex.studyplatform.activity.exam.errornode.NodeResources;
import com.galnevex.studyplatform.activity.exam.errornode.Nodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreePresents {

    /**
     * 获取所有无父节点的nodes
     */
    public List<Nodes> initNodRoot(List<NodeResources> resources) {
        List<Nodes> nodesList = new ArrayList<>();//存储所有节点
        List<Nodes> nodes = new ArrayList<>();//存储父节点
        // Keyed by id, so a later resource with a repeated id replaces the earlier one and only
        // one node is made for that id.
        Map<String, NodeResources> map = new HashMap<>();
        for (int i = 0; i < resources.size(); i++) {
            NodeResources resource = resources.get(i);

            map.put(resource.getId(), resource);
        }
        Set<String> keys = map.keySet();
        Collection<NodeResources> resourceSet = map.values();
        // Iterates the HashMap's values, so node order and root order follow hash order rather
        // than input order. A resource is a root when its parentId matches no id in the list; for
        // example, ids A (parent X) and B (parent A) give A as the only root.
        for (NodeResources resource : resourceSet) {
            Nodes nodesb = new Nodes(resource);
            if (keys.contains(resource.getParentId()) == false) {
                nodes.add(nodesb);
            }
            nodesList.add(nodesb);
        }



        for (int i = 0; i < nodesList.size(); i++) {
                Nodes pnode = nodesList.get(i);
                // Each unordered pair is checked once but in both directions, so a child is linked
                // whichever of the two comes first; the cost grows with the square of the list
                // size.
                for (int j = i + 1; j < nodesList.size(); j++) {
                    Nodes cnode = nodesList.get(j);
                    if (pnode.getId().equals(((NodeResources) cnode.getTag()).getParentId())) {
                        pnode.addChild(cnode);
                        cnode.setParent(pnode);
                    } else if (cnode.getId().equals(((NodeResources) pnode.getTag()).getParentId())) {
                        cnode.addChild(pnode);
                        pnode.setParent(cnode);
                    }
                }
        }
        // Passing -1 makes roots level 0, their children level 1 and so on; in the A and B
        // example, A gets 0 and B gets 1.
        initTreelevel(nodes, -1);
        return nodes;
    }


    /**
     * 添加所有的层级等级
     */
    private void initTreelevel(List<Nodes> childrens, int level) {
        for (Nodes nodes : childrens) {
            nodes.setLevel(level + 1);
            initTreelevel(nodes.getChildrens(), nodes.getLevel());
        }
    }
}
