/*
 * Callbacks for classroom interaction events: speaking rotation, rush answers, hand raising,
 * brainstorms, votes and answer results, practice, class-over tips, timers, roll call, dice,
 * grouping, rewards, audio permission, whiteboard activity and group help requests. Most events
 * arrive as bean objects; others arrive as ids, status flags or plain strings.
 */
package com.bokecc.sskt.base.listener;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;

public interface CCInteractListener {

    /**
     * speakRotate, roomGroup and onGroupRequetHelp have the same signatures in
     * CCOtherSocketListener, so one class can implement both interfaces with a single method each.
     */
    public void speakRotate(int currentStudentIndex);
    public void updateUserData();
    public void onRushAnswer(CCRushAnswerInfo stringStringMap);
    public void raiseHands(String voiceResult);
    public void sendBrainstom(BrainStom result);
    public void endBrainstom(String brainstomId);
    public void sendVote(Ballot ballot);
    public void endVote(BallotResult ballot);
    public void practice(int duration,String teacherId,int size);
    public void practiceSub(String subcribe,String courseNum);
    public void classOverTip(CCCountClassOverInfo info);

    public void startanswerlistener(Vote result);

    public void stopanswerlister(String result);

    public void answerresultlistener(VoteResult result);

    public void roomtimerlistener(long[] time);

    public void StartRollCallListener(NamedInfo info);

    public void RollCallListListener(NamedResult result);

    public void AnswerRollCallListener(String result);
    public void onDiceStart(CCDiceInfo info);
    public void onDiceResult(CCDiceInfo info);
    public void roomGroup(int status);

    void flower(SendReward message);
    void cup(SendReward message);

    /**
     * Same signature as CCLiveSocketListener.onAllowAudio.
     */
    public void onAllowAudio(boolean status);
    void onWhiteBoardActivityId(String docId,int status);

    void onWhiteBoardCollection(String docId);

    void onWhiteBoardPublish(String docId,String docName,String pageNum);

    void onWhiteBoardClose(String pageId);

    void onReopenBoard(String oldDocName);
    public void onGroupRequetHelp(CCGroupInviteAssistBean result);
}
