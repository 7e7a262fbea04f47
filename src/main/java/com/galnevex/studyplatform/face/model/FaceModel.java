package com.galnevex.studyplatform.face.model;

import com.aldatra.xinling.base.abstracts.AbstractModel;

/**
 * The signing config of the face check (app/talker/get_sign). It is taken as a whole: once it has
 * come, the check asks for its face id.
 */
public class FaceModel extends AbstractModel {
}
