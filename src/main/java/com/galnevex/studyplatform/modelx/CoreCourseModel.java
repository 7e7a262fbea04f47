/*
 * Describes a course package for display. It holds ids, prices, names, image addresses, fee and
 * purchase states, a study rate, class details and flags for exams, tasks, live sessions, PPT and
 * certificates. Most members are plain accessors. The logic sits in the two price getters and in
 * four derived flags. Each price getter parses its string as a Float, reformats it through
 * DecimalFormat, and falls back to the raw string when parsing fails. The flags are
 * isNonPromotionPrice, isBuyState, isDetailShow and isCanShare.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.enums.PackageTypeEnum;
import com.galnevex.studyplatform.model.AbstractModel;

import java.text.DecimalFormat;

public class CoreCourseModel extends AbstractModel {

    private String parentId;
    private String packageId;
    /**
     * price is kept as raw text. getPrice formats it on each read, while toString prints it
     * unformatted.
     */
    private String price;
    private int stage;          //阶段
    private int feeState;         //0标识免费；1标识付费
    /**
     * isBuyState treats every nonzero value as bought, not only 1.
     */
    private int buyState;         //0标识未购买；1标识已购买
    private String packageName;          //课程包名字
    private int packageType;       // 包类型
    private int videoState;
    private int doneState;
    private String detailsDesc;
    private String shareDesc;



    private String apppackSmallUrlExt;          //包小图
    private String apppackBigUrlExt;           //包大图地址
    private String apppackDetailUrlExt;         //列表图片地址
    /**
     * scribingPrice is read through getScribingPrice with up to five decimals and tested by
     * isNonPromotionPrice, where null or empty means there is no promotion price.
     */
    private String scribingPrice;              // 包促销价格
    private String teacher;
    private String recommendUrl;                   // 推荐语URL
    private String initOrderCount;           //基数
    private int chapterCount;
    private long expiryTimeExt;
    private boolean freeState;
    private float rate;    //学习进度
    private boolean examState;
    private boolean taskState;
    private boolean liveState;
    private boolean isParent;
    private boolean canShare = true;
    private String pptUrl;
    private String className;
    private String classId;
    private long openClassDate;
    private String stageTitle;
    private int certState;
    private int saleState;
    private int videoChannel;
    private String packBuyRuleTip;
    /**
     * scoreState is a String, while the other state fields are ints.
     */
    private String scoreState;
    private int pptState = 0;

    private String stageName;

    private int descShowState;

    public int getDescShowState() {
        return descShowState;
    }

    public void setDescShowState(int descShowState) {
        this.descShowState = descShowState;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getPptState() {
        return pptState;
    }

    public void setPptState(int pptState) {
        this.pptState = pptState;
    }

    public void setScoreState(String scoreState) {
        this.scoreState = scoreState;
    }

    public String getScoreState() {
        return scoreState;
    }

    public String getPackBuyRuleTip() {
        return packBuyRuleTip;
    }

    public void setPackBuyRuleTip(String packBuyRuleTip) {
        this.packBuyRuleTip = packBuyRuleTip;
    }


    public int getSaleState() {
        return saleState;
    }

    public String getStageTitle() {
        return stageTitle;
    }

    public void setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public int getCertState() {
        return certState;
    }

    public void setCertState(int certState) {
        this.certState = certState;
    }

    public int getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(int videoChannel) {
        this.videoChannel = videoChannel;
    }



    public boolean isTaskState() {
        return taskState;
    }

    public void setTaskState(boolean taskState) {
        this.taskState = taskState;
    }

    public boolean isLiveState() {
        return liveState;
    }

    public void setLiveState(boolean liveState) {
        this.liveState = liveState;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setOpenClassDate(long openClassDate) {
        this.openClassDate = openClassDate;
    }

    public long getOpenClassDate() {
        return openClassDate;
    }

    public int getDoneState() {
        return doneState;
    }

    public void setDoneState(int doneState) {
        this.doneState = doneState;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }


    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }


    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }


    /**
     * The field is named isParent, but the accessors are isParent and setParent, so
     * bean-convention tools see a property called parent.
     */
    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }


    public boolean isExamState() {
        return examState;
    }

    public void setExamState(boolean examState) {
        this.examState = examState;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getApppackBigUrlExt() {
        return apppackBigUrlExt;
    }

    public void setApppackBigUrlExt(String apppackBigUrlExt) {
        this.apppackBigUrlExt = apppackBigUrlExt;
    }


    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public boolean isFreeState() {
        return freeState;
    }

    public void setFreeState(boolean freeState) {
        this.freeState = freeState;
    }

    public long getExpiryTimeExt() {
        return expiryTimeExt;
    }

    public void setExpiryTimeExt(long expiryTimeExt) {
        this.expiryTimeExt = expiryTimeExt;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Parses price with Float.valueOf and formats it with "#0.## ". This gives at most two
     * decimals plus a literal trailing space: "12.5" becomes "12.5 " and "3.456" becomes "3.46 ".
     * A null price throws NullPointerException and non-numeric text throws NumberFormatException.
     * Both are caught, and the raw string is returned, so null comes back as null.
     */
    public String getPrice() {
        try {
            DecimalFormat format = new DecimalFormat("#0.## ");
            // Going through float limits precision to about seven significant digits, so a long
            // value such as "12345678.9" is formatted as "12345679 ".
            return format.format(Float.valueOf(price));
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * Stores the text unchanged. Text that will not parse is still stored, and getPrice later
     * returns it raw.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getFeeState() {
        return feeState;
    }

    public void setFeeState(int feeState) {
        this.feeState = feeState;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getApppackSmallUrlExt() {
        return apppackSmallUrlExt;
    }

    public void setApppackSmallUrlExt(String apppackSmallUrlExt) {
        this.apppackSmallUrlExt = apppackSmallUrlExt;
    }


    public String getApppackDetailUrlExt() {
        return apppackDetailUrlExt;
    }

    public void setApppackDetailUrlExt(String apppackDetailUrlExt) {
        this.apppackDetailUrlExt = apppackDetailUrlExt;
    }


    /**
     * Works like getPrice, but the pattern "#0.##### " keeps up to five decimals. For example,
     * "9.9" gives "9.9 " and "1.234567" gives "1.23457 ".
     */
    public String getScribingPrice() {
        try {
            DecimalFormat format = new DecimalFormat("#0.##### ");
            return format.format(Float.valueOf(scribingPrice));
        } catch (Exception e) {
            return scribingPrice;
        }
    }

    public boolean isNonPromotionPrice() {
        // The null and empty checks run first, so Float.valueOf only sees non-empty text. "0" and
        // "0.00" count as no promotion. Other non-numeric text makes Float.valueOf throw
        // NumberFormatException, and nothing here catches it.
        return scribingPrice == null || scribingPrice.equals("") || (Float.valueOf(scribingPrice) == 0);
    }

    /**
     * Stores the text unchanged. Both getScribingPrice and isNonPromotionPrice parse it on every
     * call.
     */
    public void setScribingPrice(String scribingPrice) {
        this.scribingPrice = scribingPrice;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getInitOrderCount() {
        return initOrderCount;
    }

    public void setInitOrderCount(String initOrderCount) {
        this.initOrderCount = initOrderCount;
    }

    public String getDetailsDesc() {
        return detailsDesc;
    }

    public void setDetailsDesc(String detailsDesc) {
        this.detailsDesc = detailsDesc;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public int getBuyState() {
        return buyState;
    }

    public void setBuyState(int buyState) {
        this.buyState = buyState;
    }

    public boolean isBuyState() {
        return buyState != 0;
    }

    /**
     * Only a descShowState of exactly 1 shows the details. 0 and every other value return false.
     */
    public boolean isDetailShow() {
        return descShowState == 1;
    }


    /**
     * The result comes from packageType alone: it is true only when packageType equals the value
     * of PackageTypeEnum.CORE, whatever setCanShare stored.
     */
    public boolean isCanShare() {
        return this.packageType == PackageTypeEnum.CORE.getValue();
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    /**
     * Covers the fields declared up to openClassDate and prints price and scribingPrice raw, not
     * through their formatting getters.
     */
    @Override
    public String toString() {
        return "CoreCourseModel{" +
                "parentId='" + parentId + '\'' +
                ", packageId='" + packageId + '\'' +
                ", price='" + price + '\'' +
                ", stage=" + stage +
                ", feeState=" + feeState +
                ", buyState=" + buyState +
                ", packageName='" + packageName + '\'' +
                ", packageType=" + packageType +
                ", videoState=" + videoState +
                ", doneState=" + doneState +
                ", detailsDesc='" + detailsDesc + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", apppackSmallUrlExt='" + apppackSmallUrlExt + '\'' +
                ", apppackBigUrlExt='" + apppackBigUrlExt + '\'' +
                ", apppackDetailUrlExt='" + apppackDetailUrlExt + '\'' +
                ", scribingPrice='" + scribingPrice + '\'' +
                ", teacher='" + teacher + '\'' +
                ", recommendUrl='" + recommendUrl + '\'' +
                ", initOrderCount='" + initOrderCount + '\'' +
                ", chapterCount=" + chapterCount +
                ", expiryTimeExt=" + expiryTimeExt +
                ", freeState=" + freeState +
                ", rate=" + rate +
                ", examState=" + examState +
                ", taskState=" + taskState +
                ", liveState=" + liveState +
                ", isParent=" + isParent +
                ", canShare=" + canShare +
                ", pptUrl='" + pptUrl + '\'' +
                ", className='" + className + '\'' +
                ", classId='" + classId + '\'' +
                ", openClassDate=" + openClassDate +
                '}';
    }
}
