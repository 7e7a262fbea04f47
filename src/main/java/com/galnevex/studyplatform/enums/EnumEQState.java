package com.galnevex.studyplatform.enums;

/**
 * Title: libPracticeEQ
 * Description: 作答情况
 * 0) 未作答
 * 1) 全对
 * 2) 答错
 * 3) 已作答
 **/
public enum EnumEQState {

    /**
     * With no explicit codes, ordinal order 0 to 3 must match the header comment, so keep this
     * order.
     */
    NONE,//未作答
    RIGHT,//全对
    WRONG,//错误
    ANSWERED,//已作答

}
