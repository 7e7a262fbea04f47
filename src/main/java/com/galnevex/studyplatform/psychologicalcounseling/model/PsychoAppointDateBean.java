/*
 * Model holding a single private text field, with an explicit no-argument constructor.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoAppointDateBean extends AbstractModel {
    private String data;

    public PsychoAppointDateBean() {
    }
}
