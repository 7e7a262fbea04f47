/*
 * Data holder for a dictionary-style tag: a String id, a numeric value, a display name, a
 * recommend state and a list of child entries of the inner type ChildList. It has no logic.
 * setChildList keeps the reference it is given, so later changes to the caller's list show through
 * getChildList.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

public class TagModel extends AbstractModel {
    private String id;
    private int dicValue;
    private String dicName;
    private int recommendState;
    /**
     * Nothing initialises this list, so getChildList returns null until setChildList is called.
     */
    private List<ChildList> childList;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDicValue(int dicValue) {
        this.dicValue = dicValue;
    }

    public int getDicValue() {
        return dicValue;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicName() {
        return dicName;
    }

    public void setRecommendState(int recommendState) {
        this.recommendState = recommendState;
    }

    public int getRecommendState() {
        return recommendState;
    }

    public void setChildList(List<ChildList> childList) {
        this.childList = childList;
    }

    public List<ChildList> getChildList() {
        return childList;
    }


    /**
     * ChildList is a non-static inner class, so each instance needs an enclosing TagModel to be
     * created. Its id is an int, while the outer tag's id is a String.
     */
    public class ChildList extends AbstractModel{
        private int id;
        private int dicValue;
        private String dicName;
        private int recommendState;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setDicValue(int dicValue) {
            this.dicValue = dicValue;
        }

        public int getDicValue() {
            return dicValue;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }

        public String getDicName() {
            return dicName;
        }

        public void setRecommendState(int recommendState) {
            this.recommendState = recommendState;
        }

        public int getRecommendState() {
            return recommendState;
        }
    }

}
