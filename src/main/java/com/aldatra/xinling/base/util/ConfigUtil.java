/*
 * Launches a page described by a menu entry. The menu object, its feature code and its param go
 * into the Intent under fixed keys, then each caller parameter as a string extra, then a copy of
 * the config map. The launch mode comes from gotoTypeInt; the shorter overload fixes it to 1.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.content.Intent;

import com.aldatra.xinling.base.model.MyMenuPacelData;

import java.util.HashMap;
import java.util.Map;

/**
 * 按菜单配置打开页面：菜单数据、参数与配置数据放入 Intent 后启动。
 */
public class ConfigUtil {

    public static void executeGotoAction(Context context, Object extra, MyMenuPacelData data, Intent intent,
                                         Map<String, String> paramMap, Map<String, String> configDataMap) {
        executeGotoAction(context, extra, data, intent, paramMap, configDataMap, 1);
    }

    /**
     * gotoTypeInt 为 1 时直接启动，其他值作为请求码等待返回结果。
     */
    public static void executeGotoAction(Context context, Object extra, MyMenuPacelData data, Intent intent,
                                         Map<String, String> paramMap, Map<String, String> configDataMap, Integer gotoTypeInt) {
        // data must not be null, because its featureCode and param are read right after this.
        intent.putExtra(MyMenuPacelData.EXTRAKEY_MENUDATA, data);
        intent.putExtra(MyMenuPacelData.EXTRAKEY_TYPE, data.featureCode);
        intent.putExtra(MyMenuPacelData.EXTRAKEY_PARAM, data.param);
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (configDataMap != null) {
            // Copying into a HashMap makes the extra Serializable whatever Map type the caller
            // passed.
            intent.putExtra(MyMenuPacelData.EXTRAKEY_DATAINFO, new HashMap<>(configDataMap));
        }
        // A null code is treated like 1, a plain start. Any other value, e.g. 100, starts the page
        // for a result with request code 100.
        if (gotoTypeInt == null || gotoTypeInt == 1) {
            ActionToGoUtil.execIntent(context, intent);
        } else {
            ActionToGoUtil.execIntentForResult(context, intent, gotoTypeInt);
        }
    }
}
