/*
 * One node of a two-level place list: provinces and cities share this class, and childes holds a
 * province's cities. getPickerViewText returns cityName at both levels, so provinces also need
 * their name in cityName to show up in the picker.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;
import java.util.List;

/**
 * 省市（省份的名称也放在 cityName 中），childes 为下级城市。
 */
public class CityModel extends AbstractModel {

    private String id;

    private String cityName;

    private String provinceName;

    /**
     * Stays null until set; check it before listing cities.
     */
    private List<CityModel> childes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityModel> getChildes() {
        return childes;
    }

    public void setChildes(List<CityModel> childes) {
        this.childes = childes;
    }

    /** 选择器上显示的名称 */
    public String getPickerViewText() {
        return cityName;
    }
}
