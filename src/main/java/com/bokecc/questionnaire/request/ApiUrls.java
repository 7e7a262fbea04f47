package com.bokecc.questionnaire.request;

/**
 * API 接口地址配置
 */
public class ApiUrls {

    /** 基础地址 */
    public static final String BASE_URL = "https://forms.example";

    /** 查询推送接口 */
    public static final String FORM_PUSH_QUERY_URL = BASE_URL + "/forms/api/forms/push/query";

    /** 查询问卷用户code接口 */
    public static final String USER_CODE_URL = BASE_URL + "/forms/api/form_user/user_code";

    /** 查询问卷内容配置地址 */
    public static final String FORM_CONTENT_URL = BASE_URL + "/forms/api/form_content";

    /** 查询问卷列表的接口 */
    public static final String FORMS_QUERY_URL = BASE_URL + "/forms/api/forms/query";

    /** 问卷内容提交 */
    public static final String FORM_CONTENT_SAVE_URL = FORM_CONTENT_URL;

    /** 图片上传鉴权接口 */
    public static final String SIGNIN_URL = "https://media.example/image/api/user/signin";

}
