/*
 * Collects shared string keys and integer codes used across the psychological counseling screens;
 * the class has no behaviour of its own.
 */
package com.galnevex.studyplatform.psychologicalcounseling;

public class PsychoCoustant {
    public  static final String SELFINFO="self_info";//个人信息
    public  static final String SPECINFO="spec_info";//特别意向
    public  static final String JIYUINFO="jiyu_info";//寄语
    public  static final String FROMPAGE="fromPage";//来自订单页


    public  static final String CITY_INFO="city_info";
    public  static final String TIME_INFO="time_info";
    public  static final String ORDER_TYPE="order_type";
    public  static final String DETAIL_TYPE="detail_type";
    public  static final String FACE_RESULT="face_result";
    /**
     * DETAIL_CONSULT and DETAIL_CONFIDE use the same values, 1 and 2, as ORDER_CONSULT and
     * ORDER_CONFIDE, so a check against one pair also matches the other.
     */
    public  static final int DETAIL_CONSULT=1;
    public  static final int DETAIL_CONFIDE=2;
    public  static final String ORDER_CONSULTING="order_wait_consulting";
    public  static final String ORDER_WAIT_CONSULTED="order_wait_consulted";
    public  static final String ORDER_WAIT_EVALUATED="order_wait_evaluated";
    public  static final String ORDER_DONE="order_done";
    public  static final String ORDER_ALL="order_all";
    public  static final String ORDER_DETAIL_MODEL="order_detail_model";
    public  static final String SEARCH_NAME="search_name";
    public  static final String TALKERID="talkerId";
    public  static final String TALKER_STATE="talkerState";
    public  static final String PSYCHOTAKERID="takerId";
    public  static final String ORDER_ID="order_id";
    public static final String PSYCHODETAILMODEL="PsychoDetailModel";
    public static final String INFOTYPE="info_type";
    /**
     * These info-type codes, 4 to 6, do not overlap the good-at codes 1 to 3 below, so a single
     * int can tell all six apart.
     */
    public  static  final  int PERSONALPROFILE=4;//个人资料编辑
    public  static  final  int SPECIALREMARKS=5;//私人定制
    public  static final  int PERSONALMESSAGE=6;//心理咨询
    public static final int GOODATAREAS=1;//擅长领域
    public static final int GOODATGROPUP=2;//疗愈团体
    public static final int GOODATSECT=3;//心里流派
    public static final String GOODATTYPE="good_at_type";
    public static final String GOODATTYPENAME="good_at_type_name";
    public static final String ORDER_INFO_VISITOR_ID="order_info_visitor_id";//进入用户信息的 用户呢id
    public static final String ORDER_INFO_TYPE="order_info_type";//1 查看信息   2编辑用户信息
    public static final String ORDER_STATE = "order_state";
    /**
     * Order states run from 0 to 9 with no gaps, and code that compares or stores a state must use
     * these values; for example, ORDER_STATE_REFUNDING is 7, ORDER_STATE_REFUNDED is 9, and 0
     * marks an invalid order.
     */
    public static final int ORDER_STATE_INVALID = 0;
    public static final int ORDER_STATE_NOT_PAY = 1;
    public static final int ORDER_STATE_IMPROVED = 2;
    public static final int ORDER_STATE_ACCEPTED = 3;
    public static final int ORDER_STATE_CONSULTED = 4;
    public static final int ORDER_STATE_UNCOMPLETED = 5;
    public static final int ORDER_STATE_EXPIRED = 6;
    public static final int ORDER_STATE_REFUNDING = 7;
    public static final int ORDER_STATE_DONE = 8;
    public static final int ORDER_STATE_REFUNDED = 9;

    public static final int ORDER_INFO_TYPE_VIEW = 1;//查看
    public static final int ORDER_INFO_TYPE_EDIT = 2;//编辑
    public static final int ORDER_CONSULT = 1;
    public static final int ORDER_CONFIDE = 2;
    /**
     * Unlike every other member, hungUptime is a mutable static rather than a constant, so any
     * code can change it and every reader in the process sees the new value.
     */
    public  static  long hungUptime=6000000;
}
