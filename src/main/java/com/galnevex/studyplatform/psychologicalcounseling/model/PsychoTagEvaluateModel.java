/*
 * Holds one evaluation tag as a plain bean: a numeric key, a first-level type value, a display
 * name, a recommend flag and a selection flag used by the client.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoTagEvaluateModel extends AbstractModel{
    private int id;							// 主键
    private int dicValue;							// 第一级类型
    private String dicName;								// 名称
    private int recommendState;							// 是否推荐 1:是 2:否
    /**
     * Starts false on every new instance, so a tag shows as unselected until setSelected(true) is
     * called.
     */
    private boolean isSelected=false;                     //表示选中的状态

    public void setId(int id)
    {
        this.id=id;
    }
    public int getId()
    {
        return id;
    }
    /**
     * Setters take snake_case parameter names but write the camelCase fields, and none of them
     * validates its input.
     */
    public void setDicValue(int dic_value)
    {
        this.dicValue=dic_value;
    }
    public int getDicValue()
    {
        return dicValue;
    }
    public void setDicName(String dic_name)
    {
        this.dicName=dic_name;
    }
    public String getDicName()
    {
        return dicName;
    }
    public void setRecommendState(int recommend_state)
    {
        this.recommendState=recommend_state;
    }
    public int getRecommendState()
    {
        return recommendState;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
