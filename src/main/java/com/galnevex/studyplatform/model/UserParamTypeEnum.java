package com.galnevex.studyplatform.model;

/**
 * Names the user profile field being changed. The constant names are used as they stand, so
 * renaming one changes the value it identifies.
 */
public enum UserParamTypeEnum {
    /**
     * 修改上学班级
     */
    userSxbj,
    /**
     * 修改志愿班级
     */
    userZybj,
    /**
     * 修改担任色
     */
    userScly,
    /**
     * 修改签名
     */
    userSign,
    /**
     * 修改姓名
     */
    userName,
    /**
     * 修改性别
     */
    userSex,
    /**
     * 修改学历
     */
    userDegree,
    /**
     * 修改生日
     */
    userDate,
    /**
     * 修改所属地区
     */
    userCity,
    /**
     * 修改头像
     */
    userIcon,
    /**
     * 修改个人荣誉证书地址
     */
    userCert;
}
