/*
 * Pairs an Android Activity with a PsychoOrderDetailModel so both can travel as one value; each
 * field starts null, and the setters accept null without checks.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import android.app.Activity;

public class EvaluateBean {
    private Activity activity;
    private PsychoOrderDetailModel psychoOrderDetailModel;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public PsychoOrderDetailModel getPsychoOrderDetailModel() {
        return psychoOrderDetailModel;
    }

    public void setPsychoOrderDetailModel(PsychoOrderDetailModel psychoOrderDetailModel) {
        this.psychoOrderDetailModel = psychoOrderDetailModel;
    }
}
