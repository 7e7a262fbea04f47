package com.galnevex.studyplatform.model;

import java.io.Serializable;

/**
 * 模型基类
 *
 */
public class AbstractModel implements Serializable {

}
