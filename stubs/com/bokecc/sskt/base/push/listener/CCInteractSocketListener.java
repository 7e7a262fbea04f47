// Stand-in for the small-class SDK callback CCInteractSocketListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import java.util.List;

public interface CCInteractSocketListener {

    void AnswerRollCallListener(String userId);

    void RollCallListListener(NamedResult result);

    void StartRollCallListener(NamedInfo info);

    void answerresultlistener(VoteResult voteResult);

    void cup(SendReward reward);

    void cups(List<SendReward> reward);

    void endBrainstom(String result);

    void endVote(BallotResult result);

    void flower(SendReward reward);

    void hammer(SendReward reward);

    void onDiceResult(CCDiceInfo diceInfo);

    void onDiceStart(CCDiceInfo diceInfo);

    void practice(int categoryId, String practiceId, int practiceType);

    void practiceSub(String categoryId, String finishNum);

    void raiseHands(String userId);

    void roomtimerlistener(long[] second);

    void sendBrainstom(BrainStom brainStom);

    void sendVote(Ballot ballot);

    void startanswerlistener(Vote vote);

    void stopanswerlister(String preOnAir);
}

