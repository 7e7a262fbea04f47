/*
 * Holds one integer face-authentication state for a user, read and written unchanged through its
 * getter and setter.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 人脸认证状态，1 为已认证。
 */
public class PsychoFaceIAuthInfo extends AbstractModel {

    private int authState;

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }
}
