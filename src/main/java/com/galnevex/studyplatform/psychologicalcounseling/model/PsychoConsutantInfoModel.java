/*
 * Holds an id and six cfg text values: cfgName, cfgWxName, avatar and note URLs, agreements and
 * explanation. Each is read or replaced through a plain accessor without checks.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoConsutantInfoModel extends AbstractModel {
    /**
     * The same seven fields also appear in PsychoChatCodeInfoModel, which adds a current-time
     * string and two state codes. The classes share only AbstractModel as a parent, so neither can
     * be used where the other is expected.
     */
    private int id;
    private String cfgName;
    private String cfgWxName;
    private String cfgAvatarUrl;
    /**
     * URL fields are plain strings and are not checked for form here.
     */
    private String cfgNoteUrl;
    private String cfgAgreements;
    private String cfgExplanation;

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
