/*
 * Turns a login response JSON object into typed room, template, live, viewer, publish and
 * interaction objects, plus two pusher socket URLs. The constructor parses room and viewer before
 * the pusher and marquee steps because both steps read those fields. After construction the object
 * is read-only through its getters.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.message.SocketHelper;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

public class CCLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String announcement;
    private String backupPusherUrl;
    private String fileProcess;
    private InteractionConfigure interactionConfigure;
    private LiveInfo liveInfo;
    private MultiplevoiceBean multiplevoiceBean;
    private int noLivePlayerLagRetry;
    private PublishInfo publishInfo;
    private String pusherUrl;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    private VideoLogo videoLogo;
    private Viewer viewer;
    private int waterMark;

    /**
     * The argument must be non-null, since its methods are called without a check. A JSONException
     * from the pusher or publishInfo lookups aborts the whole construction.
     */
    public CCLoginInfo(JSONObject json) throws JSONException {
        JSONObject roomJson = json.optJSONObject("room");
        if (roomJson != null) {
            this.roomInfo = new RoomInfo(roomJson);
            // The watermark is read only from inside the room object, so it stays 0 when room or
            // its watermark key is absent.
            if (roomJson.has("watermark")) {
                this.waterMark = roomJson.optInt("watermark");
            }
        }
        // has() does not check the type, so a non-object value passes null from optJSONObject into
        // MultiplevoiceBean.
        if (json.has("multiplevoice")) {
            this.multiplevoiceBean = new MultiplevoiceBean(json.optJSONObject("multiplevoice"));
        }
        JSONObject templateJson = json.optJSONObject("template");
        if (templateJson != null) {
            this.templateInfo = new TemplateInfo(templateJson);
        }
        JSONObject liveJson = json.optJSONObject("live");
        if (liveJson != null) {
            this.liveInfo = new LiveInfo(liveJson);
        }
        JSONObject viewerJson = json.optJSONObject("viewer");
        if (viewerJson != null) {
            this.viewer = new Viewer(viewerJson);
        }
        // Both pusher URLs stay null unless pusherNode is a JSON object.
        JSONObject pusherNodeJson = json.optJSONObject("pusherNode");
        if (pusherNodeJson != null) {
            // Reads the roomInfo parsed above. Moving the room parsing below this block would
            // always drop to the fallback.
            RoomInfo roomInfo = this.roomInfo;
            // the pusher namespace, when present, overrides the room's encrypted id
            String encryptId = roomInfo != null ? roomInfo.getEncryptId() : "";
            if (json.has("pusher")) {
                // getJSONObject and getString throw if pusher is not an object or lacks nsp, which
                // aborts the constructor.
                encryptId = json.getJSONObject("pusher").getString("nsp");
            }
            // Both URLs use the same node, viewer and id and differ only in the "primary" or
            // "backup" label. The viewer may still be null here.
            this.pusherUrl = SocketHelper.buildLiveUrl(pusherNodeJson, this.viewer, true, "primary", encryptId);
            this.backupPusherUrl = SocketHelper.buildLiveUrl(pusherNodeJson, this.viewer, true, "backup", encryptId);
        }
        if (json.has("fileProcess")) {
            this.fileProcess = json.optString("fileProcess");
        }
        if (json.has("publishInfo")) {
            // getJSONObject throws when publishInfo is present but not an object.
            this.publishInfo = new PublishInfo(json.getJSONObject("publishInfo"));
        }
        if (json.has("announcement")) {
            this.announcement = json.optString("announcement");
        }
        // This is skipped unless both room and viewer are present. When
        // the room has the marquee turned on and the viewer has none, it falls back to a default
        // marquee built from the viewer name.
        if (this.roomInfo != null && this.viewer != null && this.roomInfo.getOpenMarquee() == 1 && this.viewer.getMarquee() == null) {
            this.viewer.setMarquee(new Marquee(Marquee.getDefault(this.viewer.getName())));
        }
        if (json.has("videoLogo")) {
            // A videoLogo value that is not an object leaves videoLogo null without error.
            JSONObject videoLogoJson = json.optJSONObject("videoLogo");
            if (videoLogoJson != null) {
                this.videoLogo = new VideoLogo(videoLogoJson);
            }
        }
        // interactionConfigure is never null: when the key is absent it is built from null.
        if (json.has("interaction")) {
            this.interactionConfigure = new InteractionConfigure(json.optJSONObject("interaction"));
        } else {
            this.interactionConfigure = new InteractionConfigure(null);
        }
        if (json.has("noLivePlayerLagRetry")) {
            this.noLivePlayerLagRetry = json.optInt("noLivePlayerLagRetry");
        } else {
            this.noLivePlayerLagRetry = 0;
        }
    }

    public String getAnnouncement() {
        return this.announcement;
    }

    public String getBackupPusherUrl() {
        return this.backupPusherUrl;
    }

    public String getFileProcess() {
        return this.fileProcess;
    }

    public InteractionConfigure getInteractionConfigure() {
        return this.interactionConfigure;
    }

    public LiveInfo getLiveInfo() {
        return this.liveInfo;
    }

    public MultiplevoiceBean getMultiplevoiceBean() {
        return this.multiplevoiceBean;
    }

    public int getNoLivePlayerLagRetry() {
        return this.noLivePlayerLagRetry;
    }

    public PublishInfo getPublishInfo() {
        return this.publishInfo;
    }

    public String getPusherUrl() {
        return this.pusherUrl;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return this.templateInfo;
    }

    public VideoLogo getVideoLogo() {
        return this.videoLogo;
    }

    public Viewer getViewer() {
        return this.viewer;
    }

    public int getWaterMark() {
        return this.waterMark;
    }
}
