/*
 * Sends product analytics events through CCLiveLogManager. Each report method starts from a fresh
 * map of base fields from buildBaseParams. It then adds room, app, user, event name, a fixed code
 * 200 and et 0, the product id and an action_type, and logs the map with type 10000 to the
 * commodity path. The four report methods differ only in action_type: show 1, expose 2, click 3,
 * buy 4. init stores the app version that later base maps carry, so reports made before it send
 * the default "1.0.0".
 */
package com.bokecc.commerce.report;

import android.app.Application;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * Summary: 商品日志上报工具
 */
public class CommodityReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by buildBaseParams at call time and replaced by init.
     */
    private static String appVersion = "1.0.0";
    private static final String COMMODITY_PATH = "/event/common/v1/commodity";
    private static final String BUSINESS_ID = "2001";
    private static final String EVENT_VERSION = "2.5";
    private static final int LOG_TYPE = 10000;
    private static final String LOG_TAG = "ReportUtils";

    private static HashMap<String, Object> cache = new HashMap<>();
    private static final boolean ENABLED = true;

    /**
     * EVENT_COMMODITY_ACTION matches the event value that every report writes.
     */
    public interface EventName {
        String EVENT_COMMODITY_ACTION = "commodity_action";
    }


    public interface ReportStatus {
        int SUCCESS = 0;
        int FAILURE = 1;
    }

    /**
     * OK equals the code value that every report sends.
     */
    public interface ResponseCode {
        int OK = 200;
        int BAD_REQUEST = 400;
    }

    public static void init(Application application, String appVersion) {
        // A supported patch redirect replaces the whole method; every method in this class opens
        // with the same check.
        if (PatchProxy.proxy(new Object[]{application, appVersion}, (Object)null, changeQuickRedirect, true, 11, new Class[]{Application.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        CommodityReporter.appVersion = appVersion;
        // Initialises the shared log manager with the same business id and version that the base
        // fields carry.
        CCLiveLogManager.getInstance().init("2001", appVersion);
        ApplicationData.getInstance().init(application,false);
    }


    /**
     * 商品展示上报, ⽤于展⽰商品卡⽚
     * 该函数需要在收到消息通知的时候进行调用
     */
    public static void reportCommodityShow(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, (Object) null, changeQuickRedirect, true, 13, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The local map hides the static field of the same name, so each report sends its own map
        // and no map is shared between calls.
        HashMap<String, Object> cache = buildBaseParams();
        cache.put("appid", appId);
        cache.put("userid", userId);
        cache.put("event", "commodity_action");
        cache.put("code", 200);
        cache.put("roomid", roomId);
        cache.put("et", 0);
        cache.put("commodity_id", commodityId);
        // Action type 1 marks a show; CommerceManagerImpl sends it when a product push arrives.
        cache.put("action_type", 1);
        cache.put("username", userName);
        CCLiveLogManager.getInstance().log(cache, 10000, "/event/common/v1/commodity");
    }


    private static HashMap<String, Object> buildBaseParams() {
        // When a patch supplies a result, that map is returned instead of the one built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 12, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        } else {
            // A new map on every call, so fields that one report adds never carry into the next.
            HashMap<String, Object> cache = new HashMap();
            cache.put("appVer", appVersion);
            cache.put("business", "2001");
            cache.put("event_ver", "2.5");
            return cache;
        }
    }

    /**
     * 商品曝光上报, ⽤于商品卡⽚出现在屏幕上
     */
    public static void reportCommodityExpose(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, (Object) null, changeQuickRedirect, true, 14, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        HashMap<String, Object> cache = buildBaseParams();
        cache.put("appid", appId);
        cache.put("userid", userId);
        cache.put("event", "commodity_action");
        cache.put("code", 200);
        cache.put("roomid", roomId);
        cache.put("et", 0);
        cache.put("commodity_id", commodityId);
        // Action type 2; CommerceManagerImpl sends it for link requests of type 1.
        cache.put("action_type", 2);
        cache.put("username", userName);

        CCLiveLogManager.getInstance().log(cache, 10000, COMMODITY_PATH);
    }


    /**
     * 商品点击上报, ⽤于点击去购买按钮
     */
    public static void reportCommodityClick(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, (Object) null, changeQuickRedirect, true, 15, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        HashMap<String, Object> cache = buildBaseParams();
        cache.put("appid", appId);
        cache.put("userid", userId);
        cache.put("event", "commodity_action");
        cache.put("code", 200);
        cache.put("roomid", roomId);
        cache.put("et", 0);
        cache.put("commodity_id", commodityId);
        // Action type 3; CommerceManagerImpl sends it after each goods page loads, with that
        // page's ids joined by commas.
        cache.put("action_type", 3);
        cache.put("username", userName);
        CCLiveLogManager.getInstance().log(cache, 10000, COMMODITY_PATH);
    }


    /**
     * 商品购买上报, ⽤于点击购买按钮后领取购买链接
     */
    public static void reportCommodityBuy(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, (Object) null, changeQuickRedirect, true, 16, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        HashMap<String, Object> cache = buildBaseParams();
        cache.put("appid", appId);
        cache.put("userid", userId);
        cache.put("event", "commodity_action");
        cache.put("code", 200);
        cache.put("roomid", roomId);
        cache.put("et", 0);
        cache.put("commodity_id", commodityId);
        // Action type 4; CommerceManagerImpl sends it for link requests of type 0.
        cache.put("action_type", 4);
        cache.put("username", userName);
        CCLiveLogManager.getInstance().log(cache, 10000, COMMODITY_PATH);
    }
}
