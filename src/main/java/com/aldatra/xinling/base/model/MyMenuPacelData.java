/*
 * Serializable bag of public fields describing one menu entry: codes, display name, parameters,
 * icon resources, visibility, unread count and configuration state, with string keys for passing
 * such data as extras.
 */
package com.aldatra.xinling.base.model;

import java.io.Serializable;

public class MyMenuPacelData implements Serializable {
    private static final long serialVersionUID = -19444277181481967L;

    public int id;

    public String parentCode;

    public String featureCode; // 功能编码 (配置项)

    public String name; // 菜单名称
    public String param;
    public String param2;

    /**
     * Each icon state has an int resource id and a path field side by side; both are plain public
     * values with no link kept between them.
     */
    public int drawableId;
    public String drawablePath;
    public int drawableCommonId; // 普通状态
    public String drawableCommonPath; // 普通状态
    public int drawableCustomId;
    public String drawableCustomPath;
    public int drawableSlidingId;
    public String drawableSlidingPath;

    public String visible; //是否可见
    public String unreadNum; // 未读消息数目

    public boolean isShowUnread; // 是否显示未读消息
    // 是否已经完成配置
    public boolean isConfiged;

    public String configType; // 配置类型
    public String configureCode; // 配置code

    // extra data keys
    public static final String EXTRAKEY_TYPE = "type";
    public static final String EXTRAKEY_TITLE = "title";
    public static final String EXTRAKEY_MENUDATA = "menu";
    public static final String EXTRAKEY_DATAINFO = "dataInfo";
    public static final String EXTRAKEY_PARAM = "param";

}
