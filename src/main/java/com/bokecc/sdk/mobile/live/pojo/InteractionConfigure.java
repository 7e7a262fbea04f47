/*
 * Parses the room's interaction settings from a JSON object into int switches plus two nested
 * configurations, one for gifts and one for a questionnaire. The constructor builds a
 * GiftConfigure from "gift" every time, and builds a Questionnaire only when that key holds an
 * object. Keys other than likeSwitch are read only when present, so a missing key keeps the
 * field's initial value: 1 for shareSwitch, 0 for the other switches. A null argument leaves every
 * field at its initial value and both nested objects null.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动配置类
 */
public class InteractionConfigure {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int likeSwitch = 0;
    private int voteSwitch = 0;
    private int redEnvelopesSwitch = 0;
    private int liveCommerce = 0;
    private int inviteRankSwitch = 0;
    private int shareSwitch = 1;
    private int liveScene = 0;
    private int inviteSwitch = 0;
    private GiftConfigure giftConfigure;
    private Questionnaire questionnaire;

    public InteractionConfigure(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // No has() check is needed here because a missing key makes optInt yield 0, the same as
        // the initial value.
        likeSwitch = jsonObject.optInt("likeSwitch");
        // Built even when "gift" is absent; optJSONObject then gives null and the GiftConfigure
        // keeps both values at 0. As an inner class it is created against this instance.
        giftConfigure = new GiftConfigure(jsonObject.optJSONObject("gift"));
        if (jsonObject.has("voteSwitch")) {
            voteSwitch = jsonObject.optInt("voteSwitch");
        }
        if (jsonObject.has("redEnvelopesSwitch")) {
            redEnvelopesSwitch = jsonObject.optInt("redEnvelopesSwitch");
        }
        if (jsonObject.has("inviteSwitch")) {
            inviteSwitch = jsonObject.optInt("inviteSwitch");
        }
        if (jsonObject.has("questionnaire")) {
            // A "questionnaire" value that is not an object comes back null here, leaving
            // questionnaire null.
            JSONObject questionnaireJson = jsonObject.optJSONObject("questionnaire");
            if (questionnaireJson != null) {
                try {
                    questionnaire = new Questionnaire(questionnaireJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonObject.has("inviteRankSwitch")) {
            inviteRankSwitch = jsonObject.optInt("inviteRankSwitch");
        }
        // The has() guard keeps the default 1 when the key is missing; a key that is present but
        // not numeric still makes optInt return 0.
        if (jsonObject.has("shareSwitch")) {
            shareSwitch = jsonObject.optInt("shareSwitch");
        }
        if (jsonObject.has("liveScene")) {
            liveScene = jsonObject.optInt("liveScene");
        }
        if (jsonObject.has("liveCommerce")) {
            liveCommerce = jsonObject.optInt("liveCommerce");
        }
    }

    public GiftConfigure getGiftConfigure() {
        return giftConfigure;
    }


    public int getInviteRankSwitch(){
        return inviteRankSwitch;
    }

    public int getInviteSwitch() {
        return inviteSwitch;
    }

    public int getLikeSwitch() {
        return likeSwitch;
    }

    public int getLiveCommerce() {
        return liveCommerce;
    }

    public int getLiveScene() {
        return liveScene;
    }

    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

    public int getRedEnvelopesSwitch() {
        return redEnvelopesSwitch;
    }

    public int getShareSwitch() {
        return shareSwitch;
    }

    /**
     * 投票开关
     */
    public int getVoteSwitch() {return voteSwitch;}

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1183, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prints only likeSwitch and the gift configuration; the other switches and the
        // questionnaire are left out.
        return "InteractionConfigure{" +
                "likeSwitch=" + likeSwitch +
                ", giftConfigure=" + giftConfigure +
                '}';
    }


    /**
     * 礼物配置类
     */
    public class GiftConfigure {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int giftSwitch = 0;
        private int specialEffects;

        /**
         * A null object leaves giftSwitch and specialEffects at 0; missing keys inside a non-null
         * object also give 0 through optInt.
         */
        public GiftConfigure(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            giftSwitch = jsonObject.optInt("giftSwitch");
            specialEffects = jsonObject.optInt("specialEffects");
        }

        /**
         * 礼物开关
         */
        public int getGiftSwitch() {
            return giftSwitch;
        }

        /**
         * 获取礼物特效开关
         * @return int 0:关  1:开
         */
        public int getSpecialEffects() {
            return specialEffects;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1184, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "GiftConfigure{" +
                    "giftSwitch=" + giftSwitch +
                    ", specialEffects=" + specialEffects +
                    '}';
        }
    }

    /**
     * Static nested, so it can be built without an InteractionConfigure instance.
     */
    public static class Questionnaire {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int switchVar = 0;
        private int sendMode = 0;  // 自动发送：mode =0
                                   // 手动发送：mode =1
        private String activityCode;
        private String formCode;

        /**
         * JSON keys map to differently named fields: "state" to switchVar, "mode" to sendMode,
         * "activity" to activityCode, "id" to formCode. Missing keys leave the ints at 0 and the
         * strings null.
         */
        public Questionnaire(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.has("state")) {
                switchVar = jsonObject.optInt("state");
            }
            if (jsonObject.has("mode")) {
                sendMode = jsonObject.optInt("mode");
            }
            if (jsonObject.has("activity")) {
                activityCode = jsonObject.optString("activity");
            }
            if (jsonObject.has("id")) {
                formCode = jsonObject.optString("id");
            }
        }

        public String getActivityCode() {
            return activityCode;
        }

        public String getFormCode() {
            return formCode;
        }

        public int getSendMode() {
            return sendMode;
        }

        /**
         * Returns the value read from the "state" key.
         */
        public int getSwitch() {
            return switchVar;
        }
    }


}
