/*
 * Describes one node of a course chapter tree and carries what the app needs to show, download and
 * play that node. Nodes nest through the childes list, so a whole tree is one object graph, and
 * the class is Serializable so it can be passed or stored as a unit. Three groups of state share
 * the object: course data such as fee, task and certification states; download bookkeeping,
 * including the Tencent VOD downloader objects; and public player-source fields. A few accessors
 * link the groups: setTxUuid feeds the player's file id, getTitle copies the name into title, and
 * the two size getters fall back on each other.
 */
package com.tencent.liteav.demo.superplayer;

import android.text.TextUtils;

import com.tencent.liteav.demo.superplayer.model.VipWatchModel;
import com.tencent.liteav.demo.superplayer.model.entity.DynamicWaterConfig;
import com.tencent.liteav.demo.superplayer.model.entity.SuperPlayerVideoIdV2;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.io.Serializable;
import java.util.List;

public class ChapterTreeItem implements Serializable{
    /**
     * Values for the public playAction field, which starts at PLAY_ACTION_AUTO_PLAY (0); nothing
     * in this class reads them.
     */
    public static final int PLAY_ACTION_AUTO_PLAY  = 0;
    public static final int PLAY_ACTION_MANUAL_PLAY = 1;
    public static final int PLAY_ACTION_PRELOAD  = 2;

    private String id;
    /**
     * Starts as an empty string, but setName accepts null, so getName guards against null instead
     * of relying on this default.
     */
    private String name = "";
    /**
     * A new node starts with status 1 rather than 0, so code that builds nodes without calling
     * setStatus sees 1.
     */
    private int status = 1;
    private String videoResourceId;
    private int feeState;
    private int nodeState;
    //课程任务完成状态
    private int taskState;
    /**
     * Public while every other course field is private, so it can be written directly as well as
     * through setDuration; both paths change the same value.
     */
    public int duration;
    private int learnDuration;
    private int position = 0;
    private String ccUuid;
    /**
     * Child nodes of this chapter; it stays null until setChildes is called, so a node built
     * without children has no list at all rather than an empty one.
     */
    private List<ChapterTreeItem> childes;
    private boolean playing;
    /**
     * Free slot for any caller object; it is printed by toString, so its own toString shows up in
     * logs of the node.
     */
    private Object tag;
    //课件Url
    private String pptUrl;
    //文件Url
    private String fileUrl;
    private int videoState;
    private String examId;
    //父级名称
    private String parentName;
    //是否是叶子节点
    private int leaf;
    //腾讯云上传的id
    private String txUuid;
    //认证状态
    private int certState;
    /************************************************************* 下载相关字段 *************************************************************************/
    private int size = 0;
    /**
     * Paired with size: a zero in either field means "unknown", and the getters then report the
     * other field instead.
     */
    private int hdSize = 0;
    private String pathName = "";
    private String progressId = "";
    private String sign = "";
    private boolean isDown = false;
    private float progress = 0;
    /**
     * Backs two getter/setter pairs, getIsDownState/setIsDownState and getDownState/setDownState,
     * so writing through either pair changes what both report.
     */
    private int isDownState = 0;
    private boolean isDownComplete = false;
    private boolean isDownSelect = false;
    /**
     * Download SDK objects are kept on the node so the list entry can reach its own task info and
     * manager directly.
     */
    private TXVodDownloadMediaInfo txVodDownloadMediaInfo;
    private TXVodDownloadManager downloader;
    private String progressSize = "";
    private long startDownTime = 0;
    private String playPath = "";
    private String parentId = "";
    private String packageId = "";
    private String classId = "";
    private String apppackBigUrlExt;
    private String packageName;
    private int definition;
    private String downSize;
    private int selectVideoSize;
    private String subtitles;
    private String liveUrlPc;
    private String liveUrlH5;
    private int livePlatform = 0;

    public int getLivePlatform() {
        return livePlatform;
    }

    public void setLivePlatform(int livePlatform) {
        this.livePlatform = livePlatform;
    }

    public String getLiveUrlPc() {
        return liveUrlPc;
    }

    public void setLiveUrlPc(String liveUrlPc) {
        this.liveUrlPc = liveUrlPc;
    }

    public String getLiveUrlH5() {
        return liveUrlH5;
    }

    public void setLiveUrlH5(String liveUrlH5) {
        this.liveUrlH5 = liveUrlH5;
    }

    public String getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    public String getDownSize() {
        return downSize;
    }

    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    public int getSelectVideoSize() {
        return selectVideoSize;
    }

    public void setSelectVideoSize(int selectVideoSize) {
        this.selectVideoSize = selectVideoSize;
    }

    /**
     * Returns hdSize when size was never set. Example: size 0, hdSize 500 gives 500; size 300,
     * hdSize 500 gives 300; both 0 gives 0.
     */
    public int getSize() {
        if (this.size == 0) return hdSize;
        else return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Mirror of getSize: hdSize 0 with size 300 gives 300, so callers always get some size if
     * either one is known.
     */
    public int getHdSize() {
        if (this.hdSize == 0) return size;
        else return hdSize;
    }

    public void setHdSize(int hdSize) {
        this.hdSize = hdSize;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /**
     * Same field as getDownState; the two names return identical values.
     */
    public int getIsDownState() {
        return isDownState;
    }

    public void setIsDownState(int isDownState) {
        this.isDownState = isDownState;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getApppackBigUrlExt() {
        return apppackBigUrlExt;
    }

    public void setApppackBigUrlExt(String apppackBigUrlExt) {
        this.apppackBigUrlExt = apppackBigUrlExt;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isDownSelect() {
        return isDownSelect;
    }

    public void setDownSelect(boolean downSelect) {
        isDownSelect = downSelect;
    }

    public boolean isDownComplete() {
        return isDownComplete;
    }

    public void setDownComplete(boolean downComplete) {
        isDownComplete = downComplete;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public long getStartDownTime() {
        return startDownTime;
    }

    public void setStartDownTime(long startDownTime) {
        this.startDownTime = startDownTime;
    }

    public String getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(String progressSize) {
        this.progressSize = progressSize;
    }

    public TXVodDownloadManager getDownloader() {
        return downloader;
    }

    public void setDownloader(TXVodDownloadManager downloader) {
        this.downloader = downloader;
    }

    public TXVodDownloadMediaInfo getTxVodDownloadMediaInfo() {
        return txVodDownloadMediaInfo;
    }

    public void setTxVodDownloadMediaInfo(TXVodDownloadMediaInfo txVodDownloadMediaInfo) {
        this.txVodDownloadMediaInfo = txVodDownloadMediaInfo;
    }

    /**
     * Alias of getIsDownState, reading the same isDownState field.
     */
    public int getDownState() {
        return isDownState;
    }

    public void setDownState(int downState) {
        isDownState = downState;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProgressId() {
        return progressId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }
    /************************************************************* 下载相关字段 *************************************************************************/

    public int getCertState() {
        return certState;
    }

    public void setCertState(int certState) {
        this.certState = certState;
    }

    public String getTxUuid() {
        return txUuid;
    }

    /**
     * Besides storing the id, copies it into the player's videoId so a node set up from course
     * data can be played by file id without a separate step.
     */
    public void setTxUuid(String txUuid) {
        this.txUuid = txUuid;
        // Empty or null ids leave videoId.fileId untouched, so an id set earlier is not wiped by a
        // blank value. videoId is created at construction, so it is never null here unless a
        // caller replaced it.
        if(!TextUtils.isEmpty(txUuid))
        videoId.fileId = txUuid;
    }

    /**
     * Overwrites title with the current name on every call, so the returned title always matches
     * getName, and toString shows the name-derived title once this has run.
     */
    public String getTitle() {
        return title = getName();
    }

    /**
     * Only lasts until the next getTitle call, which replaces it with the name; direct reads of
     * the public title field see it until then.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getLeaf() {
        return leaf;
    }

    public void setLeaf(int leaf) {
        this.leaf = leaf;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getLearnDuration() {
        return learnDuration;
    }

    public void setLearnDuration(int learnDuration) {
        this.learnDuration = learnDuration;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getNodeState() {
        return nodeState;
    }

    public void setNodeState(int nodeState) {
        this.nodeState = nodeState;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Turns a null name into an empty string, so callers can concatenate or measure the result
     * without a null check.
     */
    public String getName() {
        if(name != null)
        return name;
        else return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoResourceId() {
        return videoResourceId;
    }

    public void setVideoResourceId(String videoResourceId) {
        this.videoResourceId = videoResourceId;
    }

    public int getFeeState() {
        return feeState;
    }

    public void setFeeState(int feeState) {
        this.feeState = feeState;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCcUuid() {
        return ccUuid;
    }

    public void setCcUuid(String ccUuid) {
        this.ccUuid = ccUuid;
    }

    /**
     * May return null for a node whose children were never set; callers walking the tree must
     * check before iterating.
     */
    public List<ChapterTreeItem> getChildes() {
        return childes;
    }

    public void setChildes(List<ChapterTreeItem> childes) {
        this.childes = childes;
    }

    /**
     * Prints childes through the list's toString, which calls this method on each child, so
     * logging a root node prints the whole subtree.
     */
    @Override
    public String toString() {
        return "ChapterTreeItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", videoResourceId='" + videoResourceId + '\'' +
                ", feeState=" + feeState +
                ", nodeState=" + nodeState +
                ", taskState=" + taskState +
                ", duration=" + duration +
                ", learnDuration=" + learnDuration +
                ", position=" + position +
                ", ccUuid='" + ccUuid + '\'' +
                ", childes=" + childes +
                ", playing=" + playing +
                ", tag=" + tag +
                ", pptUrl='" + pptUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", videoState=" + videoState +
                ", examId='" + examId + '\'' +
                ", parentName='" + parentName + '\'' +
                ", leaf=" + leaf +
                ", txUuid='" + txUuid + '\'' +
                ", certState=" + certState +
                ", size=" + size +
                ", hdSize=" + hdSize +
                ", pathName='" + pathName + '\'' +
                ", progressId='" + progressId + '\'' +
                ", sign='" + sign + '\'' +
                ", isDown=" + isDown +
                ", progress=" + progress +
                ", isDownState=" + isDownState +
                ", isDownComplete=" + isDownComplete +
                ", isDownSelect=" + isDownSelect +
                ", txVodDownloadMediaInfo=" + txVodDownloadMediaInfo +
                ", downloader=" + downloader +
                ", progressSize='" + progressSize + '\'' +
                ", startDownTime=" + startDownTime +
                ", playPath='" + playPath + '\'' +
                ", parentId='" + parentId + '\'' +
                ", packageId='" + packageId + '\'' +
                ", classId='" + classId + '\'' +
                ", apppackBigUrlExt='" + apppackBigUrlExt + '\'' +
                ", packageName='" + packageName + '\'' +
                ", definition=" + definition +
                ", appId=" + appId +
                ", url='" + url + '\'' +
                ", multiURLs=" + multiURLs +
                ", playDefaultIndex=" + playDefaultIndex +
                ", videoId=" + videoId +
                ", videoIdV2=" + videoIdV2 +
                ", title='" + title + '\'' +
                ", playAction=" + playAction +
                ", placeholderImage='" + placeholderImage + '\'' +
                ", coverPictureUrl='" + coverPictureUrl + '\'' +
                ", vipWatchMode=" + vipWatchMode +
                ", dynamicWaterConfig=" + dynamicWaterConfig +
                '}';
    }


    /**
     * Everything below is public player-source state, read and written directly rather than
     * through accessors. It is separate from the course and download fields above.
     */
    public int appId = 1251107588;
    public String url = "";
    /**
     * Optional list of alternate-quality streams; playDefaultIndex is the position in this list
     * that the player should start with.
     */
    public List<SuperPlayerURL> multiURLs;
    public int playDefaultIndex;
    /**
     * Created up front so setTxUuid can write fileId into it without a null check.
     */
    public SuperPlayerVideoId videoId = new SuperPlayerVideoId();
    /**
     * Kept for callers of the older id type; new code should go through videoId, which setTxUuid
     * keeps filled.
     */
    @Deprecated
    public SuperPlayerVideoIdV2 videoIdV2;
    public String placeholderImage;
    public String coverPictureUrl;

    /**
     * Public and also managed by getTitle/setTitle; getTitle resets it from the name, so the
     * field's value depends on whether that getter has run.
     */
    public String title = "";
    /**
     * Starts at auto-play; compare it against the PLAY_ACTION constants at the top of the class.
     */
    public int playAction = PLAY_ACTION_AUTO_PLAY;
    /**
     * Both stay null unless set, so readers must treat null as "feature not configured".
     */
    public VipWatchModel vipWatchMode = null;
    public DynamicWaterConfig dynamicWaterConfig = null;

    /**
     * One playable stream with a display label; entries of multiURLs use this shape and are
     * Serializable so the parent node stays serializable.
     */
    public static class SuperPlayerURL implements Serializable{
        public String qualityName = "原画";
        public String url = "";
        /**
         * Takes the url first and the label second; swapping them would show the address as the
         * quality name.
         */
        public SuperPlayerURL(String url, String qualityName) {
            this.qualityName = qualityName;
            this.url = url;
        }
        /**
         * Leaves the defaults, an empty url and the default quality label, for callers that fill
         * the public fields afterwards.
         */
        public SuperPlayerURL() {
        }
    }

}
