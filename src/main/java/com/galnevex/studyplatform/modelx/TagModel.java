/*
 * Holds one tag as a serializable tree node: id, pack id, name, a checked flag and a list of child
 * tags of the same type. Its constructors fill different subsets of fields. Anything not passed
 * keeps its default: 0 for the ids, false for checked, and null for the name and the children.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;
import java.util.List;

public class TagModel implements Serializable {
    private int id;
    private int packId;
    private String typeTagName;
    /**
     * Child list of the same type, so tags can nest; it stays null until setChildes is called.
     */
    private List<TagModel> childes;
    private boolean checked;
    /**
     * The no-argument constructor leaves every field at its default.
     */
    public TagModel(){}

    public int getPackId() {
        return packId;
    }


    public void setPackId(int packId) {
        this.packId = packId;
    }


    public TagModel(String typeTagName) {
        this.typeTagName = typeTagName;
    }

    public TagModel(String typeTagName, boolean checked) {
        this.typeTagName = typeTagName;
        this.checked = checked;
    }

    public TagModel(int id, String typeTagName) {
        this.id = id;
        this.typeTagName = typeTagName;
    }

    public TagModel(int id, String typeTagName,int packId) {
        this.id = id;
        this.packId = packId;
        this.typeTagName = typeTagName;
    }

    public TagModel(int id, String typeTagName,int packId, boolean checked) {
        this.id = id;
        this.typeTagName = typeTagName;
        this.packId = packId;
        this.checked = checked;
    }

    public TagModel(int id, String typeTagName, boolean checked) {
        this.id = id;
        this.typeTagName = typeTagName;
        this.checked = checked;
    }




    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public String getTypeTagName() {
        return typeTagName;
    }

    public void setTypeTagName(String typeTagName) {
        this.typeTagName = typeTagName;
    }

    public List<TagModel> getChildes() {
        return childes;
    }

    public void setChildes(List<TagModel> childes) {
        this.childes = childes;
    }

    public boolean isChecked() {
        return checked;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Prints the children through their own toString, so the output covers the whole subtree;
     * childes shows as null when unset.
     */
    @Override
    public String toString() {
        return "TagModel{" +
                "id=" + id +
                ", packId=" + packId +
                ", typeTagName='" + typeTagName + '\'' +
                ", childes=" + childes +
                ", checked=" + checked +
                '}';
    }
}
