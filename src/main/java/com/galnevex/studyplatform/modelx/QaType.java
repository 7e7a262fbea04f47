/*
 * Holds just two public static int codes, valued 0 and 1.
 */
package com.galnevex.studyplatform.modelx;

public class QaType {
    public static final int TYPE_Q = 0;//提问

    public static final int TYPE_A = 1;//回答
}
