/*
 * Holds one selectable tag as a mutable bean: an id, a numeric dicValue paired with its dicName
 * text, a recommendState code and a selection flag. Setters store their arguments unchanged, and
 * dicValue and dicName are separate fields, so changing one leaves the other as it was.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoTagDetailModel extends AbstractModel{

    private int id;

    private int dicValue;

    private String dicName;

    private int recommendState;

    /**
     * isSelected starts false. By JavaBeans naming, the accessors isSelected and setSelected map
     * to a property called selected.
     */
    private boolean isSelected = false;

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return this.id;
    }

    public void setDicValue(int dicValue){
        this.dicValue = dicValue;
    }

    public int getDicValue(){
        return this.dicValue;
    }

    public void setDicName(String dicName){
        this.dicName = dicName;
    }

    public String getDicName(){
        return this.dicName;
    }

    public void setRecommendState(int recommendState){
        this.recommendState = recommendState;
    }

    public int getRecommendState(){
        return this.recommendState;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean select) {
        isSelected = select;
    }
}
