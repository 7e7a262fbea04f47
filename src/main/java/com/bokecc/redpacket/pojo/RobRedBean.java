/*
 * Wraps the single integer result of a red-packet claim response, read from the robResult key of a
 * JSON object; toString consults PatchProxy before printing that field.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:领取红包接口返回数据bean
 *
 */
public class RobRedBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @description: 红包领取结果
     */
    private int robResult;

    public int getRobResult() {
        return robResult;
    }

    public void setRobResult(int robResult) {
        this.robResult = robResult;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "RobRedBean{" +
                "robResult=" + robResult +
                '}';
    }

    /**
     * With null input, or without a robResult key, the result stays 0. A non-numeric value also
     * gives 0 through optInt, so a 0 result alone does not show that the key was present.
     */
    public RobRedBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("robResult")) {
            this.robResult = jsonObject.optInt("robResult");
        }
    }
}
