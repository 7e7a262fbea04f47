package com.galnevex.studyplatform.modelx;

import com.aldatra.xinling.base.abstracts.BaseObject;

public class InitParam extends BaseObject {

    private int starTipState;
    private int classTipState;
    private int taskTipState;
    private int userStar;
    private String classId;
    private String studentClassId;
    private String studentClassName;
    private String packName;
    private TipAd tipAd;
    private String packBuyRuleTip;
    private String salePackId;
    private StartAd startAd;
    private int talkerState;
    private int talkerListState;

    public int getTalkerListState() {
        return talkerListState;
    }

    public void setTalkerListState(int talkerListState) {
        this.talkerListState = talkerListState;
    }

    public int getTalkerState() {
        return talkerState;
    }

    public void setTalkerState(int talkerState) {
        this.talkerState = talkerState;
    }

    public StartAd getStartAd() {
        return startAd;
    }

    public void setStartAd(StartAd startAd) {
        this.startAd = startAd;
    }

    public String getSalePackId() {
        return salePackId;
    }

    public void setSalePackId(String salePackId) {
        this.salePackId = salePackId;
    }

    public String getPackBuyRuleTip() {
        return packBuyRuleTip;
    }

    public void setPackBuyRuleTip(String packBuyRuleTip) {
        this.packBuyRuleTip = packBuyRuleTip;
    }

    public TipAd getTipAd() {
        return tipAd;
    }

    public void setTipAd(TipAd tipAd) {
        this.tipAd = tipAd;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentClassId() {
        return studentClassId;
    }

    public void setStudentClassId(String studentClassId) {
        this.studentClassId = studentClassId;
    }

    public int getUserStar() {
        return userStar;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public int getStarTipState() {
        return starTipState;
    }

    public void setStarTipState(int starTipState) {
        this.starTipState = starTipState;
    }

    public int getClassTipState() {
        return classTipState;
    }

    public void setClassTipState(int classTipState) {
        this.classTipState = classTipState;
    }

    public String getStudentClassName() {
        return studentClassName;
    }

    public void setStudentClassName(String studentClassName) {
        this.studentClassName = studentClassName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getTaskTipState() {
        return taskTipState;
    }

    public void setTaskTipState(int taskTipState) {
        this.taskTipState = taskTipState;
    }

    public class TipAd {

        String imgUrl;
        String packId;
        String extData;
        String examId;
        String resourceId;
        String msgId;
        int messageType;
        String title = "";
        String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getExtData() {
            return extData;
        }

        public void setExtData(String extData) {
            this.extData = extData;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }
    }
}
