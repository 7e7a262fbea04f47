package com.bokecc.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.common.InteractCloud;
import com.bokecc.vote.ui.VoteBaseLayout;
import com.bokecc.vote.ui.VoteMainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The vote panel as the live screen hosts it: in the on-air room the interaction-cloud stand-in
 * pushes a vote after the viewer joins, the panel shows it, and the option the viewer picks reaches
 * the vote's submit request.
 */
@RunWith(RobolectricTestRunner.class)
public class VotePushTest {

    @Test
    public void pushedVoteShowsAndTheChosenAnswerIsSubmitted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoteMainLayout vote = new VoteMainLayout(activity);
        activity.setContentView(vote);
        vote.initialize(new VoteBaseLayout.VoteConfig()
                .setUserId("viewer-1").setRoomId("room-201").setInteractToken("interact-token-1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, vote.findViewById(R.id.rl_vote_detail).getVisibility());
        assertEquals("今天的课程对你有帮助吗？",
                ((TextView) vote.findViewById(R.id.tv_vote_detail_title)).getText().toString());
        RecyclerView options = vote.findViewById(R.id.rv_vote_detail);
        View second = options.getChildAt(1);
        assertEquals("有一些帮助", ((TextView) second.findViewById(R.id.tv_text_vote_option)).getText().toString());

        second.performClick();
        vote.findViewById(R.id.btn_vote_detail_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String submitted = null;
        for (String call : InteractCloud.received()) {
            if (call.startsWith("POST /vote/api/view/doVote")) {
                submitted = call;
            }
        }
        assertTrue(String.valueOf(submitted), submitted != null
                && submitted.contains("activityId=vote-201") && submitted.contains("optionIds=[2]"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, vote.findViewById(R.id.btn_vote_detail_submit).getVisibility());
        vote.release();
    }
}
