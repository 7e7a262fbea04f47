/*
 * Holds an id and the text values cfgName, cfgWxName, avatar and note URLs, agreements and
 * explanation. Alongside these it keeps a current-time string and two int state codes for a
 * talker. Each accessor only stores or returns its field.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoChatCodeInfoModel extends AbstractModel {
    private int id;
    /**
     * The id and cfg fields repeat those of PsychoConsutantInfoModel, but the two classes share
     * only AbstractModel as a parent, and nothing here copies values between them.
     */
    private String cfgName;
    private String cfgWxName;
    private String cfgAvatarUrl;
    private String cfgNoteUrl;
    private String cfgAgreements;
    private String cfgExplanation;
    /**
     * currentTime is kept as a raw string and is not parsed or compared here.
     */
    private String currentTime;
    /**
     * Both state codes default to 0 when unset, and this class gives no meaning to any value.
     */
    private int talkerLevelState;
    private int talkerCouponState;

    public int getTalkerLevelState() {
        return talkerLevelState;
    }

    public void setTalkerLevelState(int talkerLevelState) {
        this.talkerLevelState = talkerLevelState;
    }

    public int getTalkerCouponState() {
        return talkerCouponState;
    }

    public void setTalkerCouponState(int talkerCouponState) {
        this.talkerCouponState = talkerCouponState;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCfgName(String cfgName) {
        this.cfgName = cfgName;
    }

    public String getCfgName() {
        return cfgName;
    }

    public void setCfgWxName(String cfgWxName) {
        this.cfgWxName = cfgWxName;
    }

    public String getCfgWxName() {
        return cfgWxName;
    }

    public void setCfgAvatarUrl(String cfgAvatarUrl) {
        this.cfgAvatarUrl = cfgAvatarUrl;
    }

    public String getCfgAvatarUrl() {
        return cfgAvatarUrl;
    }

    public void setCfgNoteUrl(String cfgNoteUrl) {
        this.cfgNoteUrl = cfgNoteUrl;
    }

    public String getCfgNoteUrl() {
        return cfgNoteUrl;
    }

    public void setCfgAgreements(String cfgAgreements) {
        this.cfgAgreements = cfgAgreements;
    }

    public String getCfgAgreements() {
        return cfgAgreements;
    }

    public void setCfgExplanation(String cfgExplanation) {
        this.cfgExplanation = cfgExplanation;
    }

    public String getCfgExplanation() {
        return cfgExplanation;
    }
}
