package com.galnevex.studyplatform.enums;

/**
 * 描述： 试题查看模式
 */
public enum EnumEQReviewMode {
    /*====================总体练习======================*/
    /* 普通练习 0*/
    NORMAL,
    /* 历史记录 1 */
    HISTORY,
    /* 错题记录 2 */
    ERROR_COL,

    //缓存练习
    CACHE,
    //断点练习
    EXAM,
    //收藏夹练习
    COLLECTION,

    /*===================专题练习======================*/

    CHECK,
    /**
     * Matching is by name or ordinal only, so inserting a constant above shifts the ordinals of
     * every constant below it.
     */
    BEITI,
    CHECKCACHE,
    /**
     * Because of that shift, any stored ordinal would then decode to a different mode.
     */
    BEITICACHE,

    /*===================其他练习=======================*/

    //自我评分
    SELFSCORING,

}
