/*
 * Carries one live class with its schedule, teacher, room, playback and feature settings, mostly
 * as raw values with plain accessors. Three methods add derived reads: getAppointmentCountInt
 * turns the textual appointment count into an int, isFreeState reduces freeState to a flag, and
 * hasDocView compares whiteBoardState against LiveDocTypeEnum.NONE_DOC. None of them changes
 * state, and no setter validates or links fields, so livePlatform and the two URL fields are only
 * as consistent as the data put in.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.enums.LiveDocTypeEnum;

import java.io.Serializable;

/**
 * A live class as the live lists and live details return it. state: 1 not started, 2 live, 3 replay,
 * 4 ended; livePlatform 1 means an H5 live (liveUrlPc / liveUrlH5); freeState 2 means free.
 */
public class PubCourseModel implements Serializable {
    /**
     * An int id beside the String liveId, roomId and recordId; nothing in this class links or
     * converts between these identifiers.
     */
    private int id;
    private String title;
    private String name;
    private String liveId;
    private String roomId;
    private String accountId;
    private String recordId;
    /**
     * Reads 0 until set, which is outside the documented values, so an unset object matches none
     * of them.
     */
    private int state;
    /**
     * Also reads 0 until set, so code that tests for 1 treats an unset platform as not H5.
     */
    private int livePlatform;
    private String liveUrlPc;
    private String liveUrlH5;
    /**
     * A boolean flag, while the appointmentCount beside it is text; read the count through
     * getAppointmentCountInt when arithmetic is needed.
     */
    private boolean appointmentState;
    private String appointmentCount;
    /**
     * Any value other than 2, including the default 0, makes isFreeState return false.
     */
    private int freeState;
    private int checkState;
    private String liveImgExt;
    /**
     * Starts at -1 instead of Java's default 0, so an object whose category was never set reads
     * -1, not 0.
     */
    private int liveCategory = -1;
    private String dayOfWeek;
    /**
     * Date and time are kept as separate strings, as is dayOfWeek; nothing here parses or checks
     * them, so their format is whatever the source supplies.
     */
    private String startDate;
    private String startTime;
    private String teacherName;
    private String teacherAvatarUrl;
    private String backgroundUrl;
    private int betweenSecond;
    private int connectState;
    private String liveDesc;
    private int livePackCount;
    private int liveScene;
    private int liveType;
    private int openlivecountdown;
    private int packState;
    private String pptName;
    private String pptUrl;
    private int screencapState;
    private String shareTitle;
    private int watermarkState;
    /**
     * hasDocView compares this with the value of LiveDocTypeEnum.NONE_DOC, so the default 0 counts
     * as having a document view unless that value is 0.
     */
    private int whiteBoardState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLivePlatform() {
        return livePlatform;
    }

    public void setLivePlatform(int livePlatform) {
        this.livePlatform = livePlatform;
    }

    public String getLiveUrlPc() {
        return liveUrlPc;
    }

    public void setLiveUrlPc(String liveUrlPc) {
        this.liveUrlPc = liveUrlPc;
    }

    public String getLiveUrlH5() {
        return liveUrlH5;
    }

    public void setLiveUrlH5(String liveUrlH5) {
        this.liveUrlH5 = liveUrlH5;
    }

    public boolean isAppointmentState() {
        return appointmentState;
    }

    public void setAppointmentState(boolean appointmentState) {
        this.appointmentState = appointmentState;
    }

    public String getAppointmentCount() {
        return appointmentCount;
    }

    public void setAppointmentCount(String appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public int getFreeState() {
        return freeState;
    }

    public void setFreeState(int freeState) {
        this.freeState = freeState;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getLiveImgExt() {
        return liveImgExt;
    }

    public void setLiveImgExt(String liveImgExt) {
        this.liveImgExt = liveImgExt;
    }

    public int getLiveCategory() {
        return liveCategory;
    }

    public void setLiveCategory(int liveCategory) {
        this.liveCategory = liveCategory;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvatarUrl() {
        return teacherAvatarUrl;
    }

    public void setTeacherAvatarUrl(String teacherAvatarUrl) {
        this.teacherAvatarUrl = teacherAvatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getBetweenSecond() {
        return betweenSecond;
    }

    public void setBetweenSecond(int betweenSecond) {
        this.betweenSecond = betweenSecond;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public String getLiveDesc() {
        return liveDesc;
    }

    public void setLiveDesc(String liveDesc) {
        this.liveDesc = liveDesc;
    }

    public int getLivePackCount() {
        return livePackCount;
    }

    public void setLivePackCount(int livePackCount) {
        this.livePackCount = livePackCount;
    }

    public int getLiveScene() {
        return liveScene;
    }

    public void setLiveScene(int liveScene) {
        this.liveScene = liveScene;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getOpenlivecountdown() {
        return openlivecountdown;
    }

    public void setOpenlivecountdown(int openlivecountdown) {
        this.openlivecountdown = openlivecountdown;
    }

    public int getPackState() {
        return packState;
    }

    public void setPackState(int packState) {
        this.packState = packState;
    }

    public String getPptName() {
        return pptName;
    }

    public void setPptName(String pptName) {
        this.pptName = pptName;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getScreencapState() {
        return screencapState;
    }

    public void setScreencapState(int screencapState) {
        this.screencapState = screencapState;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getWatermarkState() {
        return watermarkState;
    }

    public void setWatermarkState(int watermarkState) {
        this.watermarkState = watermarkState;
    }

    public int getWhiteBoardState() {
        return whiteBoardState;
    }

    public void setWhiteBoardState(int whiteBoardState) {
        this.whiteBoardState = whiteBoardState;
    }

    /**
     * Parses the whole appointmentCount string with Integer.parseInt. Null, blank, padded, decimal
     * or out-of-range text all throw NumberFormatException and yield 0. For example, "12" gives
     * 12, "-3" gives -3, " 12" gives 0 and "3000000000" gives 0.
     */
    public int getAppointmentCountInt() {
        try {
            return Integer.parseInt(appointmentCount);
        } catch (NumberFormatException e) {
            // Any unparseable text, null included, falls back to 0, so a real count of 0 and a
            // malformed count look the same to callers.
            return 0;
        }
    }

    /**
     * A derived read distinct from getFreeState, which returns the raw int. This one is true only
     * for 2: 2 gives true, while 0 or 1 give false.
     */
    public boolean isFreeState() {
        return freeState == 2;
    }

    /**
     * True for every whiteBoardState except the one value NONE_DOC carries; the enum lookup runs
     * on each call and nothing is cached.
     */
    public boolean hasDocView() {
        return whiteBoardState != LiveDocTypeEnum.NONE_DOC.getValue();
    }
}
