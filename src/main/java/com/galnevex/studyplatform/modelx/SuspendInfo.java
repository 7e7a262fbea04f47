/*
 * Holds one suspension request: id, start date, number, reason, pack names, handling state and a
 * JSON text of images. getImgList is the only derived value, and it parses imgData each time it is
 * called.
 */
package com.galnevex.studyplatform.modelx;

import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SuspendInfo {
    private int id;
    private String startDate;
    private String number;
    private String imgData;
    /**
     * An int with no checked range; the class gives its values no meaning.
     */
    private int handleState;
    private String packName;
    private String pack2Name;
    private String reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public int getHandleState() {
        return handleState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPack2Name() {
        return pack2Name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPack2Name(String pack2Name) {
        this.pack2Name = pack2Name;
    }

    /**
     * Parses imgData into a list of strings on every call. A null parse result becomes a new empty
     * list, so callers always get a list they can iterate. Changes to the returned list are not
     * written back into imgData.
     */
    public List<String> getImgList() {
        List<String> list = JsonUtil.getListObjFromJsonStr(imgData, String.class);
        if (list == null) {
            list = new ArrayList<String>();
        }
        return list;
    }
}
