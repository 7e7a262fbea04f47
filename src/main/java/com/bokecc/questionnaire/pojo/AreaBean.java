/*
 * Holds a two-level region tree for a wheel picker. Each top-level entry has a name and a list of
 * CityBean entries, and each CityBean has a name and a list of plain area strings.
 * getPickerViewText returns the top-level name, which is the text the picker shows for the entry.
 */
package com.bokecc.questionnaire.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.widget.pickerview.wheelview.interfaces.IPickerViewData;

import java.util.List;

public class AreaBean implements IPickerViewData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    //选项选择器需要
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * The second level of the tree. Its area list is the third level, held as bare strings with no
     * picker text of their own.
     */
    public static class CityBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
