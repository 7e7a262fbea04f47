package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 省市数据项。
 */
public class JsonBean extends AbstractModel {
}
