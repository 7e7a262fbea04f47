/*
 * Flattens a tree of Nodes into a pre-order list for display: cache keeps every node, while all
 * holds only the rows currently visible. Expand, collapse and level changes rebuild all from
 * cache, so cache order decides row order. checkNode and getSelectedNode read and write the nodes'
 * check flags.
 */
package com.galnevex.studyplatform.activity.exam.errornode;

import android.util.Log;

import com.aldatra.xinling.base.abstracts.BaseObject;

import java.util.ArrayList;
import java.util.List;

public class TreeModels extends BaseObject {
    private List<Nodes> all=new ArrayList<Nodes>();//将被显示的树形数据
    private List<Nodes> cache=new ArrayList<Nodes>();//缓存数据

    public TreeModels (List<Nodes> nodes){
        for (int i = 0; i < nodes.size(); i++) {
            addNode(nodes.get(i));
        }
    }
    public List<Nodes> getDisplayData(){
        return all;
    }
    /**
     * Adds the node, then recurses into its children, which gives a depth-first pre-order in both
     * lists.
     */
    public void addNode(Nodes node){
        all.add(node);
        cache.add(node);
        if(node.isLeaf()){
            return;
        }
        for (int i = 0; i < node.getChildrens().size(); i++) {
            addNode(node.getChildrens().get(i));
        }
    }

    /**
     * 设置节点及其所有子节点的选中状态
     * @param node
     * @param isSelect
     */
    public void checkNode(Nodes node,boolean isSelect){
        node.setChecked(isSelect);

        for (int i = 0; i < node.getChildrens().size(); i++) {
            //子项跟着父项的对勾一起走
            checkNode(node.getChildrens().get(i), isSelect);
        }
    }

    /**
     * Scans cache, so checked nodes hidden under a collapsed parent are still returned, in
     * pre-order.
     */
    public List<Nodes> getSelectedNode(){//获取选中节点
        List<Nodes> list=new ArrayList<Nodes>();
        for (int i = 0; i <cache.size(); i++) {
            Nodes nodes=cache.get(i);
            if(nodes.isChecked()){
                list.add(nodes);
            }
        }
        return list;
    }

    /**
     * position indexes the visible list, not cache; an index outside all throws from List.get.
     */
    public boolean ExpandOrCollapse(int position){
        Nodes nodes=all.get(position);
        if(nodes!=null){
            nodes.setExplaned(!nodes.isExplaned());
            filterNode();
            return true;
        }
        return false;
    }

    /**
     * With level 1, level-0 nodes are expanded, level-1 nodes are shown collapsed and deeper nodes
     * are dropped from the visible list.
     */
    public void setExpandLevel(int level){
        all.clear();
        for(int i=0;i<this.cache.size();i++){
            Nodes node=this.cache.get(i);
            if(node.getLevel()<=level){
                if(node.getLevel()<level){
                    node.setExplaned(true);
                }else{
                    node.setExplaned(false);
                }
                all.add(node);
            }
        }
    }

    public void filterNode(){
        all.clear();
        for(int i=0;i<this.cache.size();i++){
            Nodes node=this.cache.get(i);
            // Roots are always kept; other nodes are kept only when no ancestor is collapsed.
            if(!node.isParentCollapsed()|| node.isRoot()){
                all.add(node);
            }
            Log.d("print", "tree add "+i);
        }
    }
}
