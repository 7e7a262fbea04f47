package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * An entry of the question-bank hub grid: its kind (error, collect, sort, chapter, ...) and the pack it opens.
 */
public class ExamEnterBean implements Serializable {
    private String packId;
    /**
     * The kind is plain text and is compared as text. packId is the pack that the entry opens.
     */
    private String type;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
