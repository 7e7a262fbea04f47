/*
 * Holds the state of one room member as a serializable bean: profile fields, lianmai status,
 * Upmai/Downmai flags, hand-raise data, reward counters and local mute flags. Each is read and
 * written through plain accessors that do no validation. Identity rests on mUserId alone, because
 * equals and hashCode both use only that field, so copies with the same id collapse into one entry
 * in sets and map keys whatever their other state. Those two methods first consult PatchProxy with
 * the shared static changeQuickRedirect and return its result whenever it reports the call
 * supported. The flower counter is the one accessor with logic: setFlowerIndex adds to a running
 * total instead of overwriting it.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;

public class CCUser implements Serializable {
    /**
     * Static, so one hook is shared by every instance and is not written when an instance is
     * serialized; equals and hashCode pass it to PatchProxy before running their own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sole identity key: equals and hashCode read only this field, so it must be set before an
     * instance is compared or placed in a hash-based collection, or those calls throw
     * NullPointerException.
     */
    private String mUserId;
    private String mUserName;// 用户名称
    private String mUserAvatar;//用户头像
    private String mUserIp;// 用户IP
    private int mPlatForm;// 用户平台
    private int mUserRole;// 用户角色
    private String mStreamId;// 流Id
    private String mRequestTime;// 连麦请求时间
    private String mPublishTime; // 连麦发布成功后的时间戳
    private int mLianmaiStatusPre = 0;// 连麦之前的状态
    private String mSocketId;// 通道ID
    private boolean isLock = false;//用户是否被禁麦
    private boolean isUpmai = false;//用户是否上麦
    private boolean isDownmai = false;//用户下麦
    private boolean isSendFlower = false;//是否打赏过小红花
    private boolean isSendCup = false;//是否打赏过大奖杯
    private boolean isHandupAgain = false;//是否重复举手

    private UserSetting mUserSetting;// 用户信息的自定义(如权限等信息)

    // 点赞数
    private int CupIndex = 0;
    // 打赏数
    private int FlowerIndex = 0;

    //奖杯打赏
    private int rewardCupIndex = 0;

    //砸蛋打赏
    private int rewardHammerIndex = 0;

    //打赏小红花
    private int rewardFlowerIndex = 0;

    //CC 自定义字段
    private int custom = 0;

    //是否举手
    private boolean isHandup = false;

    //学生的举手时间戳
    private long handUpTime = 0;

    //成员的加入时间戳
    private String joinTime;

    //ID对应的uid
    private String uid;

    //ID对应的groupName
    private String groupName;

    //本地禁视频状态
    private boolean isMuteVideo = false;

    //本地禁音频状态
    private boolean isMuteAudio = false;

    // 连麦状态
    private int mLianmaiStatus;
    public int getLianmaiStatus() {
        return mLianmaiStatus;
    }

    public void setLianmaiStatus(int mLianmaiStatus) {
        this.mLianmaiStatus = mLianmaiStatus;
    }

    public String getRequestTime() {
        return mRequestTime;
    }

    public void setRequestTime(String mRequestTime) {
        this.mRequestTime = mRequestTime;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(String mPublishTime) {
        this.mPublishTime = mPublishTime;
    }

    public String getSocketId() {
        return mSocketId;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setSocketId(String mSocketId) {
        this.mSocketId = mSocketId;
    }

    public boolean isUpmai() {
        return isUpmai;
    }

    public void setUpmai(boolean upmai) {
        isUpmai = upmai;
    }

    public boolean isDownmai() {
        return isDownmai;
    }

    public void setDownmai(boolean downmai) {
        isDownmai = downmai;
    }

    public UserSetting getUserSetting() {
        return mUserSetting;
    }

    public void setUserSetting(UserSetting mUserSetting) {
        this.mUserSetting = mUserSetting;
    }

    @Override
    public boolean equals(Object o) {
        // Gives the patch hook first say; when it reports the call supported, its boxed result is
        // returned and the comparison below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 688,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            CCUser person = (CCUser) o;
            // Only the user id decides equality; name, role, status and counters are ignored,
            // which matches hashCode.
            return this.mUserId.equals(person.mUserId);
        }
    }

    @Override
    public int hashCode() {
        // Same patch-first pattern as equals, unboxing the hook's Integer when the call is
        // supported.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 689, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Hashes the id alone so that users equal under equals share a hash code.
        return mUserId.hashCode();
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUserIp() {
        return mUserIp;
    }

    public void setUserIp(String mUserIp) {
        this.mUserIp = mUserIp;
    }

    public int getPlatForm() {
        return mPlatForm;
    }

    public void setPlatForm(int mPlatForm) {
        this.mPlatForm = mPlatForm;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public String getStreamId() {
        return mStreamId;
    }

    public void setStreamId(String mStreamId) {
        this.mStreamId = mStreamId;
    }

    public void setUserRole(int mUserRole) {
        this.mUserRole = mUserRole;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserAvatar(String mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public int getLianmaiStatusPre() {
        return mLianmaiStatusPre;
    }

    public void setLianmaiStatusPre(int mLianmaiStatusPre) {
        this.mLianmaiStatusPre = mLianmaiStatusPre;
    }

    public void setSendCup(boolean isSendCup) {
        this.isSendCup = isSendCup;
    }

    public boolean getSendCup() {
        return this.isSendCup;
    }

    public void setSendFlower(boolean isSendFlower) {
        this.isSendFlower = isSendFlower;
    }

    public boolean getSendFlower() {
        return this.isSendFlower;
    }

    /**
     * Stores into rewardCupIndex, the field getCupIndex reads, replacing any earlier value rather
     * than adding to it.
     */
    public void setCupIndex(int cupIndex) {
        this.rewardCupIndex = cupIndex;
    }

    public int getCupIndex() {
        return this.rewardCupIndex;
    }

    /**
     * Keeps a running total in FlowerIndex and mirrors it into rewardFlowerIndex, which
     * getFlowerIndex returns.
     */
    public void setFlowerIndex(int flowerIndex) {
        // A positive argument is added, while zero or a negative value counts as a single reward.
        // Example: starting from 0, setFlowerIndex(3) gives 3, then setFlowerIndex(0) gives 4 and
        // setFlowerIndex(-5) gives 5.
        if (flowerIndex > 0) {
            FlowerIndex = FlowerIndex + flowerIndex;
        } else {
            FlowerIndex++;
        }
        // Copying after every call keeps the two counters equal, so the getter sees the updated
        // total.
        rewardFlowerIndex = FlowerIndex;
    }

    public int getFlowerIndex() {
        return rewardFlowerIndex;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getRewardHammerIndex() {
        return rewardHammerIndex;
    }

    public void setRewardHammerIndex(int rewardHammerIndex) {
        this.rewardHammerIndex = rewardHammerIndex;
    }

    public boolean isHandup() {
        return isHandup;
    }

    public void setHandup(boolean isHandup) {
        this.isHandup = isHandup;
    }

    public long getHandUpTime() {
        return handUpTime;
    }

    public void setHandUpTime(long time) {
        this.handUpTime = time;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isHandupAgain() {
        return isHandupAgain;
    }

    public void setHandupAgain(boolean handupAgain) {
        this.isHandupAgain = handupAgain;
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }
}
