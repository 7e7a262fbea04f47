package com.galnevex.studyplatform.activity.course.mode;

/**
 * A course pack promoted in a live (app/common/live_pack). id is the live pack id an order is
 * created for; packId the course it opens; buyState true once bought.
 */
public class SelectedCurriculumModel {
    /**
     * The id an order is created for. It differs from packId, which opens the course.
     */
    private String id;
    private String packId;
    private String packageName;
    /**
     * The fee is kept as text, and nothing here parses it.
     */
    private String packFee;
    private String diagramUrl;
    /**
     * false until set, so an unset model counts as not bought.
     */
    private boolean buyState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackFee() {
        return packFee;
    }

    public void setPackFee(String packFee) {
        this.packFee = packFee;
    }

    public String getDiagramUrl() {
        return diagramUrl;
    }

    public void setDiagramUrl(String diagramUrl) {
        this.diagramUrl = diagramUrl;
    }

    public boolean isBuyState() {
        return buyState;
    }

    public void setBuyState(boolean buyState) {
        this.buyState = buyState;
    }
}
