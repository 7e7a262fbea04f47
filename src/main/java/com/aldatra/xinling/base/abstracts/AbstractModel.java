package com.aldatra.xinling.base.abstracts;

import java.io.Serializable;

/**
 * 实体类超类
 */
public class AbstractModel implements Serializable {

}
