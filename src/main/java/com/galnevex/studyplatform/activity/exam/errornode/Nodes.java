/*
 * A mutable node for a checkable, collapsible tree list. Each node links to its parent and keeps
 * an ordered child list, a depth level, and check, expand and checkbox flags. addChild sets a
 * child's parent and level together, and isParent and isParentCollapsed walk the parent chain
 * upward, so the tree shape must be built through addChild before those walks give meaningful
 * answers.
 */
package com.galnevex.studyplatform.activity.exam.errornode;

import java.util.ArrayList;
import java.util.List;

public class Nodes  {

    private Nodes parent;
    private List<Nodes> childrens;

    private boolean isChecked;
    private boolean isExpand;//是否展开
    private boolean hasCheckBox;//是否有选择框
    private String  title;//标题显示
    private String  value;//资源的id
    private String id = null;
    private Object tag;
    private int level;
    private int icon = -1;//图标显示

    /**
     * Takes the title and id from the resource and keeps the resource itself as the tag; value
     * stays null until setValue is called. A new node starts unchecked, expanded, with a checkbox,
     * at level 0 and with icon -1.
     */
    public Nodes(NodeResources resources) {
        this.childrens = new ArrayList<Nodes>();
        this.isChecked = false;
        this.isExpand = true;
        this.hasCheckBox = true;
        this.title = resources.getTitle();
        this.id = resources.getId();
        this.tag = resources;
    }

    public Nodes(String  id, String title, Object tag) {
        this.childrens = new ArrayList<Nodes>();
        this.isChecked =false;
        this.isExpand=true;
        this.hasCheckBox=true;
        this.title = title;
        this.id = id;
        this.tag = tag;
    }


    public void setLevel(int level){
        this.level=level;
    }

    public Nodes getParent(){
        return this.parent;
    }

    public void setParent(Nodes parent){
        this.parent=parent;
    }

    public List<Nodes> getChildrens(){
        return this.childrens;
    }

    public boolean isRoot(){
        return parent==null;
    }

    public int getIcon(){
        return icon;
    }

    public void setIcon(int icon){
        this.icon=icon;
    }

    public boolean isChecked(){
        return this.isChecked;
    }

    public void setChecked(boolean isChecked){
        this.isChecked=isChecked;
    }

    public boolean isExplaned(){
        return isExpand;
    }

    public void setExplaned(boolean isExpand){
        this.isExpand=isExpand;
    }

    public boolean hasCheckBox(){
        return hasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox){
        this.hasCheckBox=hasCheckBox;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title) {
        this.title=title;
    }

    public String getValue(){
        return value;
    }

    public void setValue(String value){
        this.value=value;
    }

    /**
     * Adding the same instance twice is ignored, since contains falls back to identity equality
     * here. The level is computed once from this node's current level: with a root at 0, a child
     * gets 1 and a grandchild added afterwards gets 2. Levels of existing descendants are not
     * refreshed if this node is later attached elsewhere.
     */
    public void addChild(Nodes node){
        if(childrens.contains(node)){
            return;
        }
        node.setParent(this);
        node.setLevel(getLevel()+1);
        childrens.add(node);
    }

    public void removeChild(Nodes node){
        if(childrens.contains(node)){
            node.setParent(null);
        }
        childrens.remove(node);
    }

    public void removeChild(int index){
        childrens.remove(index);
    }

    public void clears(){
        childrens.clear();
    }

    /**
     * Walks up the parent chain, so it answers whether the given node is any ancestor, not only
     * the direct parent; a root returns false.
     */
    public boolean isParent(Nodes parent){
        if(this.parent==null){
            return false;
        }
        if(this.parent.equals(parent)){
            return true;
        }
        return this.parent.isParent(parent);
    }

    public int getLevel(){
        return this.level;
    }

    /**
     * Returns true as soon as any ancestor is collapsed; the node's own expand flag is not
     * consulted.
     */
    public boolean isParentCollapsed(){
        if(this.parent==null){
            return false;
        }
        if(!this.parent.isExplaned()){
            return true;
        }
        return this.parent.isParentCollapsed();
    }

    public boolean isLeaf(){
        return this.childrens.size() < 1;
    }

    public String getId(){
        return this.id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag){
        this.tag =tag;
    }

}
