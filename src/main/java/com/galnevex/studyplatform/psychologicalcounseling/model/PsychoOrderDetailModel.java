/*
 * Holds the details of one counselling order as a mutable bean. It groups the order's own payment
 * and time fields, student and talker profile fields, and three nested parts: OrderDetail, Appoint
 * and a list of CommentList. Each setter stores its argument unchanged and each getter returns it,
 * with no checks, conversions or derived values. A later read therefore returns exactly what was
 * last written. Times are kept as plain strings that the class never parses, and each *Str field
 * is stored apart from its raw partner. The nested classes are non-static inner classes, so each
 * instance holds a reference to an enclosing PsychoOrderDetailModel and is created through one, as
 * in outer.new OrderDetail().
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

import java.util.List;

/**
 * Every int field here starts at 0 and every reference field at null until its setter runs. An id
 * of 0 therefore can't be told apart from one never set. OrderDetail instead presets -1 on its
 * coded fields.
 */
public class PsychoOrderDetailModel extends AbstractModel {

    //订单id
    private int id;

    /**
     * 下单时的学生nickname
     */
    private String nickname;

    /**
     * 真实名称
     */
    private String realName;

    /**
     * 学生手机号
     */
    private String studentPhone;

    /**
     * 创建订单 学生 头像
     */
    private String avatarUrl;

    /**
     * studentId, talkerId and appointId are written only by their own setters. Nothing links them
     * to appoint.getId(), appoint.getTalkerId() or the student data in orderDetail, so a caller
     * that fills both places must keep them equal itself.
     */
    private int studentId;

    private int talkerId;

    private int appointId;

    /**
     * orderNo is text while id is an int. The two sit side by side, and neither is derived from
     * the other, so filling one leaves the other unchanged.
     */
    private String orderNo;

    /**
     * orderType through talkType are bare int codes with no constants, ranges or checks defined
     * here. Any int, including a negative one, is accepted and returned unchanged, and an unset
     * code reads as 0.
     */
    private int orderType;

    private int orderSource;

    private int orderState;

    private int payType;

    /**
     * talkDirection and talkDirectionStr have separate setters. Changing the code does not update
     * the text, so the two describe the same direction only when the writer sets both.
     */
    private int talkDirection;

    private int talkType;

    /**
     | 订单金额
     */
    private double orderFee;

    /**
     | 实付金额
     */
    private double realFee;

    /**
     | 可退金额
     */
    private int refundFee;

    /**
     | 总时长
     */
    private int totalDuration;

    /**
     | 已使用时长
     */
    private int useDuration;

    /**
     * openid and transactionId are opaque strings kept exactly as given; nothing here trims,
     * checks or formats them.
     */
    private String openid;

    private String transactionId;

    /**
     * overdueTime through createTime are all Strings and none is parsed, so the class can't tell a
     * valid time from other text. Comparing two of them with compareTo orders them by characters.
     * That matches time order only if every writer uses one fixed-width format with the largest
     * unit first.
     */
    private String overdueTime;

    private String effectiveTime;

    private String effectiveRefundTime;

    private String effectiveAcceptTime;

    private String payTime;

    /**
     * consultationTime and consultationEndTime are independent fields. Nothing checks that the end
     * comes after the start, or that either one is set.
     */
    private String consultationTime;

    private String consultationEndTime;

    private String createTime;

    /**
     | 订单创建时间 --- 格式化用
     */
    private String createTimeStr;

    /**
     | 评价状态
     */
    private int commentState;

    /**
     * talkerAvatarUrl, talkerPhone and talkerNickName mirror avatarUrl, studentPhone and nickname
     * for the talker's side of the order. The two groups are separate fields, and setting one
     * never touches the other.
     */
    private String talkerAvatarUrl;
    private String talkerPhone;
    private String talkerNickName;
    /**
     | 服务状态
     */
    private int serviceState;
    /**
     | 服务次数
     */
    private int serviceCount;
    /**
     | 服务时长
     */
    private int serviceDuration;
    /**
     | 好评率
     */
    private double favorableRate;
    /**
     * activeState is an int stored as given; no values for it are defined in this class.
     */
    private int activeState;
    /**
     | 咨询服务量
     */
    private int consultServiceCount;
    /**
     | 咨询服务时长
     */
    private int consultServiceDuration;
    /**
     | 咨询好评率
     */
    private int consultFavorableRate;
    /**
     | 咨询方向描述
     */
    private String talkDirectionStr;

    /**
     * guardianVO stays null until setGuardianVO is called. getGuardianVO then returns that same
     * object.
     */
    private TalkerGuardianRespVO guardianVO;

    /**
     | 订单取消时间 --- 格式化用
     */
    private String cancelTime;
    /**
     | 受理时间 --- 格式化用
     */
    private String receiptTime;
    /**
     | 结束类型
     */
    private int finishType;

    /**
     | 已使用时长（分钟）
     */
    private int useDurationMin;

    /**
     | 剩余时长
     */
    private int surplusDurationMin;


    /**
     * orderDetail, appoint and commentList are null until set. A chained read such as
     * getOrderDetail().getPhone() on a model whose order detail was never filled throws
     * NullPointerException.
     */
    private OrderDetail orderDetail;
    private Appoint appoint;
    private List<CommentList> commentList;
    /**
     * effectiveTimeStr is kept apart from effectiveTime, just as createTimeStr is kept apart from
     * createTime. Setting one of a pair leaves the other as it was.
     */
    private String effectiveTimeStr;

    /**
     * useDurationMin is its own field and is not computed from useDuration. Separate setters write
     * them, so they agree only when the writer keeps them so.
     */
    public int getUseDurationMin() {
        return useDurationMin;
    }

    public void setUseDurationMin(int useDurationMin) {
        this.useDurationMin = useDurationMin;
    }

    /**
     * getSurplusDurationMin returns only what setSurplusDurationMin last stored; nothing works it
     * out from totalDuration and useDurationMin. For example, a model with totalDuration 60 and
     * useDurationMin 20 still reports 0 here until the setter is called.
     */
    public int getSurplusDurationMin() {
        return surplusDurationMin;
    }

    public void setSurplusDurationMin(int surplusDurationMin) {
        this.surplusDurationMin = surplusDurationMin;
    }

    public TalkerGuardianRespVO getGuardianVO() {
        return guardianVO;
    }

    public void setGuardianVO(TalkerGuardianRespVO guardianVO) {
        this.guardianVO = guardianVO;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    public String getNickname(){
        return this.nickname;
    }

    public void setRealName(String realName){
        this.realName = realName;
    }

    public String getRealName(){
        return this.realName;
    }

    public void setStudentPhone(String studentPhone){
        this.studentPhone = studentPhone;
    }

    public String getStudentPhone(){
        return studentPhone;
    }

    public void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl(){
        return this.avatarUrl;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return this.id;
    }

    public void setStudentId(int studentId){
        this.studentId = studentId;
    }

    public int getStudentId(){
        return this.studentId;
    }

    public void setTalkerId(int talkerId){
        this.talkerId = talkerId;
    }

    public int getTalkerId(){
        return this.talkerId;
    }

    public void setAppointId(int appointId){
        this.appointId = appointId;
    }

    public int getAppointId(){
        return this.appointId;
    }

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    public String getOrderNo(){
        return this.orderNo;
    }

    public void setOrderType(int orderType){
        this.orderType = orderType;
    }

    public int getOrderType(){
        return this.orderType;
    }

    public void setOrderSource(int orderSource){
        this.orderSource = orderSource;
    }

    public int getOrderSource(){
        return this.orderSource;
    }

    public void setOrderState(int orderState){
        this.orderState = orderState;
    }

    public int getOrderState(){
        return this.orderState;
    }

    public void setPayType(int payType){
        this.payType = payType;
    }

    public int getPayType(){
        return this.payType;
    }

    public void setTalkDirection(int talkDirection){
        this.talkDirection = talkDirection;
    }

    public int getTalkDirection(){
        return this.talkDirection;
    }

    public void setTalkType(int talkType){
        this.talkType = talkType;
    }

    public int getTalkType(){
        return this.talkType;
    }

    /**
     * orderFee and realFee are doubles stored without rounding. Nothing here checks that realFee
     * stays at or below orderFee.
     */
    public void setOrderFee(double orderFee){
        this.orderFee = orderFee;
    }

    public double getOrderFee(){
        return this.orderFee;
    }

    public void setRealFee(double realFee){
        this.realFee = realFee;
    }

    public double getRealFee(){
        return this.realFee;
    }


    /**
     * refundFee is an int, unlike orderFee and realFee, so it holds only whole amounts. Passing a
     * double such as 12.5 needs an explicit (int) cast, which drops the fraction and stores 12.
     */
    public void setRefundFee(int refundFee){
        this.refundFee = refundFee;
    }

    public int getRefundFee(){
        return this.refundFee;
    }

    public void setTotalDuration(int totalDuration){
        this.totalDuration = totalDuration;
    }

    public int getTotalDuration(){
        return this.totalDuration;
    }

    public void setUseDuration(int useDuration){
        this.useDuration = useDuration;
    }

    public int getUseDuration(){
        return this.useDuration;
    }

    public void setOpenid(String openid){
        this.openid = openid;
    }

    public String getOpenid(){
        return this.openid;
    }

    public void setTransactionId(String transactionId){
        this.transactionId = transactionId;
    }

    public String getTransactionId(){
        return this.transactionId;
    }

    public void setOverdueTime(String overdueTime){
        this.overdueTime = overdueTime;
    }

    public String getOverdueTime(){
        return this.overdueTime;
    }

    public void setEffectiveTime(String effectiveTime){
        this.effectiveTime = effectiveTime;
    }

    public String getEffectiveTime(){
        return this.effectiveTime;
    }

    public void setEffectiveRefundTime(String effectiveRefundTime){
        this.effectiveRefundTime = effectiveRefundTime;
    }

    public String getEffectiveRefundTime(){
        return this.effectiveRefundTime;
    }

    public void setEffectiveAcceptTime(String effectiveAcceptTime){
        this.effectiveAcceptTime = effectiveAcceptTime;
    }

    public String getEffectiveAcceptTime(){
        return this.effectiveAcceptTime;
    }

    public void setPayTime(String payTime){
        this.payTime = payTime;
    }

    public String getPayTime(){
        return this.payTime;
    }

    public void setConsultationTime(String consultationTime){
        this.consultationTime = consultationTime;
    }

    public String getConsultationTime(){
        return this.consultationTime;
    }

    public void setConsultationEndTime(String consultationEndTime){
        this.consultationEndTime = consultationEndTime;
    }

    public String getConsultationEndTime(){
        return this.consultationEndTime;
    }

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }

    public String getCreateTime(){
        return this.createTime;
    }

    public void setCommentState(int commentState){
        this.commentState = commentState;
    }

    public int getCommentState(){
        return this.commentState;
    }

    public void setTalkerAvatarUrl(String talkerAvatarUrl){
        this.talkerAvatarUrl = talkerAvatarUrl;
    }

    public String getTalkerAvatarUrl(){
        return this.talkerAvatarUrl;
    }

    public void setTalkerPhone(String talkerPhone){
        this.talkerPhone = talkerPhone;
    }

    public String getTalkerPhone(){
        return this.talkerPhone;
    }

    public void setTalkerNickName(String talkerNickName){
        this.talkerNickName = talkerNickName;
    }

    public String getTalkerNickName(){
        return this.talkerNickName;
    }

    public void setServiceState(int serviceState){
        this.serviceState = serviceState;
    }

    public int getServiceState(){
        return this.serviceState;
    }

    public void setServiceCount(int serviceCount){
        this.serviceCount = serviceCount;
    }

    public int getServiceCount(){
        return this.serviceCount;
    }

    public void setServiceDuration(int serviceDuration){
        this.serviceDuration = serviceDuration;
    }

    public int getServiceDuration(){
        return this.serviceDuration;
    }

    /**
     * favorableRate is a double but consultFavorableRate is an int. A value like 0.95 survives
     * here, while the consult rate keeps only whole numbers, and neither is derived from the
     * other.
     */
    public void setFavorableRate(double favorableRate){
        this.favorableRate = favorableRate;
    }

    public double getFavorableRate(){
        return this.favorableRate;
    }

    public void setActiveState(int activeState){
        this.activeState = activeState;
    }

    public int getActiveState(){
        return this.activeState;
    }

    /**
     * The consult figures are stored apart from serviceCount and serviceDuration; no setter adds
     * one group into the other.
     */
    public void setConsultServiceCount(int consultServiceCount){
        this.consultServiceCount = consultServiceCount;
    }

    public int getConsultServiceCount(){
        return this.consultServiceCount;
    }

    public void setConsultServiceDuration(int consultServiceDuration){
        this.consultServiceDuration = consultServiceDuration;
    }

    public int getConsultServiceDuration(){
        return this.consultServiceDuration;
    }

    public void setConsultFavorableRate(int consultFavorableRate){
        this.consultFavorableRate = consultFavorableRate;
    }

    public int getConsultFavorableRate(){
        return this.consultFavorableRate;
    }

    public void setTalkDirectionStr(String talkDirectionStr){
        this.talkDirectionStr = talkDirectionStr;
    }

    public String getTalkDirectionStr(){
        return this.talkDirectionStr;
    }

    /**
     * The given Appoint was created through some enclosing PsychoOrderDetailModel. Nothing here
     * checks that it is this one, and no copy is made.
     */
    public void setAppoint(Appoint appoint){
        this.appoint = appoint;
    }

    public Appoint getAppoint(){
        return this.appoint;
    }

    public void setOrderDetail(OrderDetail orderDetail){
        this.orderDetail = orderDetail;
    }

    public OrderDetail getOrderDetail(){
        return this.orderDetail;
    }

    /**
     * The list is stored by reference, and getCommentList returns that same object. Adding or
     * removing entries through either reference changes what the other sees. null and an empty
     * list are both accepted without a check.
     */
    public void setCommentList(List<CommentList> commentList){
        this.commentList = commentList;
    }

    public List<CommentList> getCommentList(){
        return this.commentList;
    }

    public void setEffectiveTimeStr(String effectiveTimeStr){
        this.effectiveTimeStr = effectiveTimeStr;
    }

    public String getEffectiveTimeStr(){
        return this.effectiveTimeStr;
    }

    /**
     * Intake details captured with the order: contact data, an emergency contact, and coded
     * answers about the student. Its int codes start at -1 rather than 0, so a field never set
     * reads -1 and stays distinct from a real code of 0. orderId is not preset and reads 0. The
     * two country codes start at "86" and orderCancelType at "1"; each keeps that value until a
     * setter replaces it.
     */
    public class OrderDetail extends AbstractModel{
        //订单id
        private int orderId;

        //订单取消类型
        private String orderCancelType = "1";

        //取消原因描述
        private String orderCancelDesc;

        //咨询者昵称
        private String studentNickname;

        //手机号
        private String phone;

        //所在城市
        private int cityId = -1;

        //在读状态
        private int learnState = -1;

        //学历
        private int educationType = -1;

        //访客性别
        private int gender = -1;

        //出生年月
        private String dateOfBirth;

        //紧急联系人
        private String urgentName;

        //国家代码
        private String nationCode = "86";

        //紧急联系人国家代码
        private String urgentNationCode = "86";

        //紧急联系人手机号
        private String urgentPhone;

        //与访客关系
        private int relationType = -1;

        //咨询经历
        private int consultState = -1;

        //咨询次数
        private int consultCountType = -1;

        //咨询地点
        private int consultPlaceType = -1;

        //精神诊断
        private int spiritState = -1;

        //精神疾病是否明确
        private int spiritDefiniteType = -1;

        //自伤史
        private int selfHarmState = -1;

        //问题类型
        private int troublesType = -1;

        //问题描述
        private String troublesDesc;

        /**
         * On a fresh instance this returns "86". Calling setNationCode(null) replaces that default
         * with null rather than restoring it, and urgentNationCode behaves the same way.
         */
        public String getNationCode() {
            return nationCode;
        }

        public void setNationCode(String nationCode) {
            this.nationCode = nationCode;
        }

        public String getUrgentNationCode() {
            return urgentNationCode;
        }

        public void setUrgentNationCode(String urgentNationCode) {
            this.urgentNationCode = urgentNationCode;
        }

        /**
         * orderCancelType is a String, unlike the int codes beside it, so readers compare it with
         * equals. Using == on strings tests identity, not content.
         */
        public String getOrderCancelType() {
            return orderCancelType;
        }

        public void setOrderCancelType(String orderCancelType) {
            this.orderCancelType = orderCancelType;
        }

        public String getOrderCancelDesc() {
            return orderCancelDesc;
        }

        public void setOrderCancelDesc(String orderCancelDesc) {
            this.orderCancelDesc = orderCancelDesc;
        }

        /**
         * orderId is separate from the outer id, and nothing copies one into the other.
         */
        public void setOrderId(int orderId){
            this.orderId = orderId;
        }

        public int getOrderId(){
            return this.orderId;
        }

        public void setStudentNickname(String studentNickname){
            this.studentNickname = studentNickname;
        }

        public int getLearnState() {
            return learnState;
        }

        public void setLearnState(int learnState) {
            this.learnState = learnState;
        }

        public String getStudentNickname(){
            return this.studentNickname;
        }

        public void setPhone(String phone){
            this.phone = phone;
        }

        public String getPhone(){
            return this.phone;
        }

        public void setUrgentName(String urgentName){
            this.urgentName = urgentName;
        }

        public String getUrgentName(){
            return this.urgentName;
        }

        public void setUrgentPhone(String urgentPhone){
            this.urgentPhone = urgentPhone;
        }

        public String getUrgentPhone(){
            return urgentPhone;
        }

        public void setDateOfBirth(String dateOfBirth){
            this.dateOfBirth = dateOfBirth;
        }

        public String getDateOfBirth(){
            return this.dateOfBirth;
        }

        public void setGender(int gender){
            this.gender = gender;
        }

        public int getGender(){
            return this.gender;
        }

        public void setRelationType(int relationType){
            this.relationType = relationType;
        }

        public int getRelationType(){
            return this.relationType;
        }

        public void setConsultState(int consultState){
            this.consultState = consultState;
        }

        public int getConsultState(){
            return this.consultState;
        }

        public void setConsultPlaceType(int consultPlaceType){
            this.consultPlaceType = consultPlaceType;
        }

        public int getConsultPlaceType(){
            return this.consultPlaceType;
        }

        public void setConsultCountType(int consultCountType){
            this.consultCountType = consultCountType;
        }

        public int getConsultCountType(){
            return this.consultCountType;
        }

        public void setSpiritState(int spiritState){
            this.spiritState = spiritState;
        }

        public int getSpiritState(){
            return this.spiritState;
        }

        public void setSpiritDefiniteType(int spiritDefiniteType){
            this.spiritDefiniteType = spiritDefiniteType;
        }

        public int getSpiritDefiniteType(){
            return this.spiritDefiniteType;
        }

        public void setSelfHarmState(int selfHarmState){
            this.selfHarmState = selfHarmState;
        }

        public int getSelfHarmState(){
            return this.selfHarmState;
        }

        /**
         * cityId, learnState, educationType and gender all return -1 until set. A reader can treat
         * -1 as "not filled in" only while every writer avoids storing -1 as a real code.
         */
        public void setCityId(int cityId){
            this.cityId = cityId;
        }

        public int getCityId(){
            return this.cityId;
        }

        public void setEducationType(int educationType){
            this.educationType = educationType;
        }

        public int getEducationType(){
            return this.educationType;
        }

        public void setTroublesType(int troublesType){
            this.troublesType = troublesType;
        }

        public int getTroublesType(){
            return this.troublesType;
        }

        /**
         * troublesDesc, like the other text fields without a preset, reads null until set, and any
         * text is stored as given.
         */
        public void setTroublesDesc(String troublesDesc){
            this.troublesDesc = troublesDesc;
        }

        public String getTroublesDesc(){
            return this.troublesDesc;
        }
    }

    /**
     * One appointment slot: its own id and talkerId, plus date, start and end strings. Its id and
     * talkerId are not tied to the outer appointId and talkerId, so they can differ if written
     * apart.
     */
    public class Appoint extends AbstractModel{
        //预约id
        private int id;

        //咨询师id
        private int talkerId;

        //预约日期
        private String appointDate;

        //预约开始时间
        private String appointStartTime;

        //预约结束时间
        private String appointEndTime;

        //预约状态
        private int appointState;

        /**
         * dateFix is a free String stored and returned as given; this class defines no format or
         * meaning for it.
         */
        private String dateFix;

        public void setId(int id){
            this.id = id;
        }

        public int getId(){
            return this.id;
        }

        public void setTalkerId(int talkerId){
            this.talkerId = talkerId;
        }

        public int getTalkerId(){
            return this.talkerId;
        }

        public void setAppointDate(String appointDate){
            this.appointDate = appointDate;
        }

        public String getAppointDate(){
            return this.appointDate;
        }

        public void setAppointStartTime(String appointStartTime){
            this.appointStartTime = appointStartTime;
        }

        public String getAppointStartTime(){
            return this.appointStartTime;
        }

        /**
         * appointEndTime is not checked against appointStartTime or appointDate.
         */
        public void setAppointEndTime(String appointEndTime){
            this.appointEndTime = appointEndTime;
        }

        public String getAppointEndTime(){
            return this.appointEndTime;
        }

        /**
         * appointState is an int code accepted without a range check; it reads 0 until set.
         */
        public void setAppointState(int appointState){
            this.appointState = appointState;
        }

        public int getAppointState(){
            return this.appointState;
        }

        public void setDateFix(String dateFix){
            this.dateFix = dateFix;
        }

        public String getDateFix(){
            return this.dateFix;
        }
    }

    /**
     * Holds a single comment, not a list, despite its name; the outer class keeps a List of these
     * in commentList.
     */
    public class CommentList extends AbstractModel{

        private int id;
        private String nickname;    //学生昵称
        private String avatarUrl;   //头像
        /**
         * commentModuleState is an int code stored as given, with no values defined here.
         */
        private int commentModuleState;   //总体印象
        private int studentId;    //学生id
        /**
         * anonymState is stored beside nickname and avatarUrl. Nothing in this class blanks those
         * two fields based on it.
         */
        private int anonymState;  //匿名状态
        /**
         * resourceStudentId and studentId are separate ints with their own setters; neither is
         * filled from the other.
         */
        private int resourceStudentId;
        private String comment;   //评论内容
        /**
         * The tag element type is nested in PsychoDetailInfoModel. The list is kept by reference,
         * so getCommentTagList returns the same object that was set.
         */
        private List<PsychoDetailInfoModel.CommentTagList> commentTagList; //评论标签
        /**
         * createTimeStr is text stored as given, with no parsing or format check.
         */
        private String createTimeStr;       //评论时间

        public void setId(int id){
            this.id = id;
        }

        public int getId(){
            return this.id;
        }

        public void setNickname(String nickname){
            this.nickname = nickname;
        }

        public String getNickname(){
            return this.nickname;
        }

        public void setAvatarUrl(String avatarUrl){
            this.avatarUrl = avatarUrl;
        }

        public String getAvatarUrl(){
            return this.avatarUrl;
        }

        public void setCommentModuleState(int commentModuleState){
            this.commentModuleState = commentModuleState;
        }

        public int getCommentModuleState(){
            return this.commentModuleState;
        }

        public void setStudentId(int studentId){
            this.studentId = studentId;
        }

        public int getStudentId(){
            return this.studentId;
        }

        public void setAnonymState(int anonymState){
            this.anonymState = anonymState;
        }

        public int getAnonymState(){
            return this.anonymState;
        }

        public void setResourceStudentId(int resourceStudentId){
            this.resourceStudentId = resourceStudentId;
        }

        public int getResourceStudentId(){
            return this.resourceStudentId;
        }

        public void setComment(String comment){
            this.comment = comment;
        }

        public String getComment(){
            return this.comment;
        }

        public void setCommentTagList(List<PsychoDetailInfoModel.CommentTagList> commentTagList){
            this.commentTagList = commentTagList;
        }

        public List<PsychoDetailInfoModel.CommentTagList> getCommentTagList(){
            return this.commentTagList;
        }

        public void setCreateTimeStr(String createTimeStr){
            this.createTimeStr = createTimeStr;
        }

        public String getCreateTimeStr(){
            return this.createTimeStr;
        }
    }
}
