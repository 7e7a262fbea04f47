package com.galnevex.studyplatform.util;

/**
 * 标签id常量
 */
public class TagConstant {
    //用户状态添加符号
    public static String STATESWTICHID = "31";
    //标签id 行业
    public static String INDUSTRYID = "11";
    //标签id 教育程度
    public static String EDUCATIONALID = "13";
    //标签id 专业
    public static String PROFESSIONID = "12";
    //标签id 心灵气质
    public static String QINGTINGTAGID = "42";
    //资质领域--国家政策
    public static String ADATAGEMENTAREAID = "41";
    //国家编码
    public static String AREACODEID = "43";
    //取消预约理由
    public static String CANELRESEANID = "133";
    //取消预约2次确认
    public static String CANELRESEANIDCONFIND = "162";
    //相谈人数默认值
    public static String CONSULTCOUNTID = "148";
    //排名 擅长对象 擅长问题 等级
    public static String CONSULTANTLEAVELID = "44";
    //排名 擅长对象 擅长问题 等级证书
    public static String CONSULTANTLEAVELCERTIFICATEID = "47";
    //相谈地点
    public static String CONSULTPLACEID = "146";
    //擅长问题
    public static String GOODATSCHOOLSID = "46";
    //擅长对象
    public static String GOODATGROUPSID = "45";
    //线下落地关系
    public static String URGENTRELEATIONID = "144";
    //性别
    public static String SEXTYPEID = "140";
    //状态
    public static String LEARNSTATEID = "160";
    //自残
    public static String SELFMUTILATIONID = "159";
    //问题类型
    public static String PROBLEMTYPEID = "156";
}
