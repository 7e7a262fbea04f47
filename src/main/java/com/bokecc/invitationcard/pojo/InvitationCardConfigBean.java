/*
 * Holds what an invitation card shows: on/off flags, texts, image paths and loaded bitmaps. The
 * constructor fills the flags and configured texts from a JSON config, and absent keys keep the
 * field defaults, such as the built-in watermark, label and QR caption texts. Live texts, user
 * head URL and nickname, paths and bitmaps are not read from JSON and are set later through
 * setters. getTitle and getDescription choose between the configured and the live texts according
 * to showTitle and showDesc.
 */
package com.bokecc.invitationcard.pojo;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCardConfigBean {

    /**
     * 是否展示头像
     */
    private int showHead;
    /**
     * 是否展示昵称
     */
    private int showName;
    /**
     * 是否展示时间
     */
    private int showTime;
    /**
     * 是否展示排名
     */
    private int showRank;
    /**
     * 是否展示水印
     */
    private int showWatermark;
    /**
     * 是否展示主标题
     */
    private int showTitle;
    /**
     * 是否展示副标题
     */
    private int showDesc;
    /**
     * 水印文字
     */
    private String watermark = "示例科技提供技术支持";
    /**
     * 主标题文字
     */
    private String title;
    /**
     * 副标题文字
     */
    private String description;
    /**
     * 直播主标题
     */
    private String liveTitle = "";

    /**
     * 直播副标题
     */
    private String liveDescription = "";

    /**
     * 直播时间
     */
    private String liveTime = "";

    /**
     * 邀请说明
     */
    private String label = "邀请您观看";
    /**
     * 扫码说明
     */
    private String qrCodeDescription = "扫码进入直播间";

    /**
     * 头像图片地址
     */
    private String avatarImgPath;

    /**
     * 二维码图片地址
     */
    private String qrCodeImgPath;

    /**
     * 头像
     */
    private String headUrl;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * Decoded avatar image; the constructor never fills it, only the setter does.
     */
    private Bitmap avatarBitmap;

    /**
     * Decoded QR code image, filled only through its setter.
     */
    private Bitmap qrBitmap;

    public InvitationCardConfigBean(JSONObject json) throws JSONException {
        // A null object leaves every field at its declared default: flags 0, title and description
        // null, live texts empty, and the built-in watermark, label and QR caption.
        if (json == null) {
            return;
        }
        // Flags are ints; a present but non-numeric value becomes 0. Within this class only
        // showTitle and showDesc are tested, against 1.
        if (json.has("showHead")) {
            showHead = json.optInt("showHead");
        }
        if (json.has("showName")) {
            showName = json.optInt("showName");
        }
        if (json.has("showTime")) {
            showTime = json.optInt("showTime");
        }
        if (json.has("showRank")) {
            showRank = json.optInt("showRank");
        }
        if (json.has("showWatermark")) {
            showWatermark = json.optInt("showWatermark");
        }
        if (json.has("showTitle")) {
            showTitle = json.optInt("showTitle");
        }
        if (json.has("showDesc")) {
            showDesc = json.optInt("showDesc");
        }
        // A present key replaces the built-in default, even with an empty string.
        if (json.has("watermark")) {
            watermark = json.optString("watermark");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        if (json.has("description")) {
            description = json.optString("description");
        }
        // JSON key names differ from the fields here: qrCodeDesc fills qrCodeDescription and
        // inviterDesc fills label.
        if (json.has("qrCodeDesc")) {
            qrCodeDescription = json.optString("qrCodeDesc");
        }
        if (json.has("inviterDesc")) {
            label = json.optString("inviterDesc");
        }
    }

    /**
     * 是否展示头像
     */
    public int getShowHead() {
        return showHead;
    }

    /**
     * 是否展示昵称
     */
    public int getShowName() {
        return showName;
    }

    /**
     * 是否展示时间
     */
    public int getShowTime() {
        return showTime;
    }

    /**
     * 是否展示排名
     */
    public int getShowRank() {
        return showRank;
    }

    /**
     * 是否展示水印
     */
    public int getShowWatermark() {
        return showWatermark;
    }

    /**
     * 是否展示主标题
     */
    public int getShowTitle() {
        return showTitle;
    }

    /**
     * 是否展示副标题
     */
    public int getShowDesc() {
        return showDesc;
    }

    /**
     * 获取水印文字
     */
    public String getWatermark() {
        return watermark;
    }

    /**
     * 获取主标题文字
     */
    public String getTitle() {
        // showTitle 1 returns liveTitle, which starts empty, instead of the configured title; any
        // other value, 0 included, returns title, which is null when JSON lacked it.
        if (showTitle == 1) {
            return liveTitle;
        }
        return title;
    }

    /**
     * 获取副标题文字
     */
    public String getDescription() {
        // Same switch for the subtitle: showDesc 1 returns liveDescription, otherwise the
        // configured description.
        if (showDesc == 1) {
            return liveDescription;
        }
        return description;
    }

    /**
     * 获取说明
     */
    public String getLabel() {
        return label;
    }

    /**
     * 获取二维码文字
     */
    public String getQrCodeDescription() {
        return qrCodeDescription;
    }

    /**
     * 头像url
     */
    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * 获取昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 头像源文件地址
     */
    public String getAvatarImgPath() {
        return avatarImgPath;
    }

    /**
     * 二维码源文件地址
     */
    public String getQrCodeImgPath() {
        return qrCodeImgPath;
    }

    /**
     * 直播时间
     */
    public String getLiveTime() {
        return liveTime;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Replaces the configured title, which getTitle returns only while showTitle is not 1.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Affects getTitle only while showTitle is 1.
     */
    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public void setLiveDescription(String liveDescription) {
        this.liveDescription = liveDescription;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    /**
     * Paths are stored as given; nothing in this class loads them into the bitmaps.
     */
    public void setAvatarImgPath(String avatarImgPath) {
        this.avatarImgPath = avatarImgPath;
    }

    public void setQrCodeImgPath(String qrCodeImgPath) {
        this.qrCodeImgPath = qrCodeImgPath;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setQrCodeDescription(String qrCodeDescription) {
        this.qrCodeDescription = qrCodeDescription;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public void setShowHead(int showHead) {
        this.showHead = showHead;
    }

    public void setShowName(int showName) {
        this.showName = showName;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setShowRank(int showRank) {
        this.showRank = showRank;
    }

    public void setShowWatermark(int showWatermark) {
        this.showWatermark = showWatermark;
    }

    /**
     * Setting 1 makes getTitle return the live title instead of the configured one.
     */
    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Setting 1 makes getDescription return the live description.
     */
    public void setShowDesc(int showDesc) {
        this.showDesc = showDesc;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }
}
