/*
 * Describes one node of the error-book tree and, through childes, the whole subtree below it. A
 * node is either a pack, carried in k and v, or a paper, carried in id and name. toString builds
 * the row label from whichever of name and v is set. The checked flag keeps selection state on the
 * node object itself, so it stays with the node wherever the node is shown.
 */
package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the error-book tree (app/question/error_list, error_pack_list): a pack (k/v) or a paper
 * (id/name) with its wrong-question count and child nodes.
 */
public class MajorListModels implements Serializable {
    private String id;
    private String k;
    private String v;
    private String name;
    private String desc;
    private String level;
    private String parentId;
    private String packId;
    private String totalQuestion;
    private boolean checked;
    /**
     * Not initialised here, so it stays null unless set; code that walks the tree must allow for
     * null as well as an empty list.
     */
    private List<MajorListModels> childes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<MajorListModels> getChildes() {
        return childes;
    }

    public void setChildes(List<MajorListModels> childes) {
        this.childes = childes;
    }

    /** The row text of the error-book tree: the paper or pack name and its count of wrong questions. */
    @Override
    public String toString() {
        // name wins over v, and the count suffix appears only when totalQuestion is set. Name
        // "Paper A" with totalQuestion "12" gives "Paper A  12 道". Name null, v "Pack B" and
        // totalQuestion null give "Pack B". With both name and v null, the label starts with the
        // text "null".
        return (name != null ? name : v) + (totalQuestion != null ? "  " + totalQuestion + " 道" : "");
    }
}
