/*
 * Parses a JSON page of goods into paging numbers and a list of CCGoodsModel items. The
 * constructor reads the optional "pagination" object and the optional "records" array, and each
 * missing part keeps its defaults: 0 for the counts and an empty list. Any exception is printed
 * and swallowed, so a page that fails part way keeps whatever was parsed before the failure.
 */
package com.bokecc.commerce.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCGoodsListModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int pageNo = 0;
    private int pageSize = 0;
    private int totalCount = 0;
    private int pageCount = 0;

    /**
     * Raw List holding CCGoodsModel items; it is built once in the constructor and getGoodsList
     * returns this same reference.
     */
    private List goodsList = new ArrayList<>();

    public CCGoodsListModel(JSONObject json) {
        try {
            JSONObject pagination = json.optJSONObject("pagination");
            if (pagination != null) {
                pageNo = pagination.optInt("pageNo");
                pageSize = pagination.optInt("pageSize");
                totalCount = pagination.optInt("totalCount");
                pageCount = pagination.optInt("pageCount");
            }

            JSONArray records = json.optJSONArray("records");

            if (records != null) {
                for (int i = 0; i < records.length(); i++) {
                    CCGoodsModel cc = new CCGoodsModel(records.optJSONObject(i));
                    goodsList.add(cc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List getGoodsList() {
        return goodsList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
