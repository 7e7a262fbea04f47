/*
 * Holds one goods item read from a JSON object, keeping prices as integers and turning them into
 * two-decimal strings on request. The constructor copies each field with the org.json opt getters,
 * so absent keys become 0 or an empty string instead of throwing, and a comma-separated "tag"
 * string becomes an array. The price getters and fenToYuan first ask PatchProxy, and when its
 * result is supported they return that result instead of running their own body.
 */
package com.bokecc.commerce.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONObject;

public class CCGoodsModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long id;
    private String cover;
    private String title;
    private String desc;
    private String[] tag;
    private int currentPrice;
    private int originPrice;
    private String button;
    private int top;
    private int push;
    private int score;

    /**
     * Set from outside after parsing; CCGoodsListView resets every item to 0 and then gives only
     * the last item 1 or 2.
     */
    private int loadMoreStatus = 0; // 0为正常数据 1表示加载更多 2表示没有数据

    public CCGoodsModel(JSONObject json) {
        try {
            id = json.optLong("id");
            cover = json.optString("cover");
            title = json.optString("title");
            desc = json.optString("desc");

            // Example: "new,hot" becomes {"new", "hot"}; an empty or absent tag skips the split
            // and leaves tag null, and getTag then returns null.
            String tagString = json.optString("tag");
            if (tagString != null && tagString.length() > 0) {
                tag = tagString.split(",");
            }

            currentPrice = json.optInt("currentPrice");
            originPrice = json.optInt("originPrice");
            button = json.optString("button");
            top = json.optInt("top");
            push = json.optInt("push");
            score = json.optInt("score");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by 100.0 and keeps two decimals, so 1999 gives "19.99", 5 gives "0.05" and 0 gives
     * "0.00"; if formatting throws, an empty string is returned.
     */
    private String fenToYuan(int fen) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(fen)}, this, changeQuickRedirect, false, 35, new Class[]{int.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        double jj = fen / 100.0;
        try {
            return String.format("%.2f", jj);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getButton() {
        return button;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Example: a currentPrice of 2590 reads back as "25.90"; getOriginPrice converts originPrice
     * the same way.
     */
    public String getCurrentPrice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return fenToYuan(currentPrice);
    }

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public String getOriginPrice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return fenToYuan(originPrice);
    }

    public int getPush() {
        return push;
    }

    public int getScore() {
        return score;
    }

    public String[] getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

}
