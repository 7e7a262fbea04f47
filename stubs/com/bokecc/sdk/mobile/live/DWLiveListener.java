// Stand-in for com.bokecc.sdk.mobile.live.DWLiveListener (live SDK internal), written from its callers:
// the room's events, each a no-op until an implementer overrides it.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction;
import java.util.List;
import org.json.JSONObject;

public interface DWLiveListener {

    default void onChatMessageStatus(String message) {
    }

    default void onPrivateChat(PrivateChatInfo privateChatInfo) {
    }

    default void onPrivateChatSelf(PrivateChatInfo privateChatInfo) {
    }

    default void onPublicChatMessage(ChatMessage message) {
    }

    default void onSilenceUserChatMessage(ChatMessage chatMessage) {
    }

    default void onUnBanChat(int mode) {
    }

    default void onBanDeleteChat(String viewerId) {
    }

    default void onChatTop(Object topBeans) {
    }

    default void onUnChatTop(List<String> chatIdsData) {
    }

    default void onCustomMessage(String message) {
    }

    default void onInformation(String noPermissionTip) {
    }

    default void onBanChat(int mode) {
    }

    default void onPracticePublish(PracticeInfo result) {
    }

    default void onPracticeSubmitResult(PracticeSubmitResultInfo result) {
    }

    default void onPracticRanking(PracticeRankInfo result) {
    }

    default void onPracticStatis(PracticeStatisInfo result) {
    }

    default void onPracticeStop(String practiceId) {
    }

    default void onPracticeClose(String practiceId) {
    }

    default void onQuestionnairePublish(QuestionnaireInfo info) {
    }

    default void onQuestionnaireStatis(QuestionnaireStatisInfo statis) {
    }

    default void onQuestionnaireStop(String questionnaireId) {
    }

    default void onExeternalQuestionnairePublish(String title, String externalUrl) {
    }

    default void onStartLottery(String lotteryId) {
    }

    default void onLottery(LotteryAction action) {
    }

    default void onVoteStart(int optionCount, int voteType) {
    }

    default void onStopLottery(String lotteryId) {
    }

    default void onVoteStop() {
    }

    default void onVoteResult(JSONObject data) {
    }

    default void onPrizeSend(int type, String viewerId, String viewerName) {
    }

    default void onRollCall(int duration) {
    }

    default void onLotteryResult(boolean isWin, Object lotteryCode, String lotteryId, String viewerName) {
    }

    default void onBroadcastMsg(Object message) {
    }

    default void onNotification(String message) {
    }

    default void onUserCountMessage(int count) {
    }

    default void onSwitchSource(String source) {
    }

    default void HDUserRemindWithAction(UserRedminAction hdUserRemindAction) {
    }

    default void onOnlineTeachers(List<TeacherInfo> teachers) {
    }

    default void onBroadcastMsgAction(BroadCastAction action) {
    }

    default void onUnbanStream() {
    }

    default void onRoomSettingInfo(SettingInfo settingInfo) {
    }

    default void onSwitchVideoDoc(boolean isVideoMain) {
    }

    default void onBanStream(String reason) {
    }

    default void onRedPacketStart(String redPacketInfo) {
    }

    default void onRedPacketEnd(String redPacketId) {
    }

    default void onQuestion(Question question) {
    }

    default void onPublishQuestion(String questionId) {
    }

    default void onAnswer(Answer answer) {
    }

    default void HDBanChatBroadcastWithData(BanChatBroadcast banChatBroadcast) {
    }

    default void onInitFinished() {
    }

    default void onStreamEnd(boolean isNormal) {
    }

    default void onLiveStop(boolean isNormal, String message) {
    }

    default void onKickOut(int type) {
    }

    default void onAnnouncement(boolean isRemove, String announcement) {
    }

    default void onPageChange(String docId, String docName, int width, int height, int pageNum, int totalPage) {
    }

    default void onStreamStart() {
    }

    default void onException(DWLiveException exception) {
    }

}
