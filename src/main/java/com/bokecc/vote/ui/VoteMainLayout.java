/*
 * Shows a vote list panel and a vote detail panel for a room, and turns vote callbacks into what
 * those panels display. onViewInit binds the views and wires adapters and click handlers, and
 * onBusinessInit then requests the list and, when the config reports a vote in progress, that
 * vote's detail. The callback methods refill the panels. While the detail panel is open, the
 * options the user picks collect in optionIdList, which the submit button sends through sendVote.
 * currentVoteId remembers the last vote shown, so a successful vote can request that vote's detail
 * again.
 */
package com.bokecc.vote.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.R;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;
import com.bokecc.vote.ui.adapter.OnItemClickListener;
import com.bokecc.vote.ui.adapter.VoteDetailAdapter;
import com.bokecc.vote.ui.adapter.VoteListAdapter;
import com.bokecc.vote.ui.utils.GlideRoundTransform;
import com.bokecc.vote.ui.utils.VoteThemeUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VoteMainLayout extends VoteBaseLayout {

    private static final String TAG = "VoteMainLayout";
    private LinearLayout llVoteListCon;

    private TextView tvVoteListTitle;
    private ImageView ivVoteListClose;
    private RecyclerView rvVoteList;
    private VoteListAdapter voteListAdapter;

    private RelativeLayout rlVoteDetail;
    private RecyclerView rvVoteDetail;
    private ImageView ivVoteDetailBack;
    private ImageView ivVoteDetailClose;
    private TextView tvVoteDetailTitle;
    private TextView tvVoteDetailBarTitle;
    private Button btnVoteDetailSubmit;
    /**
     * Shared by the detail RecyclerView; showDetailPanel switches its span count between one and
     * two columns for each vote.
     */
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout rlVoteDetailTitleCon;
    private ImageView ivVoteDetailTitleLeftImg;
    private ImageView ivVoteDetailTitleRightImg;
    private View viewVoteDetail2;
    private View viewVoteDetail1;
    private ImageView ivHeadAd;
    private VoteDetailAdapter voteDetailAdapter;
    /**
     * Ids of the options picked for the vote now shown. An id is appended on select and one
     * occurrence is removed on deselect. The list is cleared whenever the detail panel is shown or
     * hidden, so picks never carry over to another vote.
     */
    private List<Integer> optionIdList = new ArrayList<>();
    private IVoteMainListener voteMainListener;
    /**
     * Set only by showDetailPanel and not reset by hideDetailPanel; it stays null until a detail
     * has been shown.
     */
    private String currentVoteId;//当前投票id

    public VoteMainLayout(Context context) {
        super(context);
    }

    public VoteMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_vote_detail_interactive;
    }

    @Override
    public void onViewInit(View parentView) {
        LogUtils.i(TAG, "[onViewInit]");
        llVoteListCon = parentView.findViewById(R.id.ll_vote_list_con);
        rlVoteDetail = parentView.findViewById(R.id.rl_vote_detail);
        tvVoteListTitle = parentView.findViewById(R.id.tv_vote_list_title);
        ivVoteListClose = parentView.findViewById(R.id.iv_vote_list_close);
        rvVoteList = parentView.findViewById(R.id.rv_vote_list);
        rvVoteDetail = parentView.findViewById(R.id.rv_vote_detail);
        ivVoteDetailBack = parentView.findViewById(R.id.iv_vote_detail_back);
        ivVoteDetailClose = parentView.findViewById(R.id.iv_vote_detail_close);
        tvVoteDetailTitle = parentView.findViewById(R.id.tv_vote_detail_title);
        tvVoteDetailBarTitle = parentView.findViewById(R.id.tv_vote_detail_bar_title);
        btnVoteDetailSubmit = parentView.findViewById(R.id.btn_vote_detail_submit);
        rlVoteDetailTitleCon = parentView.findViewById(R.id.rl_vote_detail_title_con);
        ivVoteDetailTitleLeftImg = parentView.findViewById(R.id.iv_vote_detail_title_left_img);
        ivVoteDetailTitleRightImg = parentView.findViewById(R.id.iv_vote_detail_title_right_img);
        viewVoteDetail2 = parentView.findViewById(R.id.view_vote_detail_2);
        viewVoteDetail1 = parentView.findViewById(R.id.view_vote_detail_1);
        ivHeadAd = parentView.findViewById(R.id.iv_head_ad);
        // Both init calls must run after the findViewById calls above, because they set managers,
        // adapters and listeners on those views.
        initAdapter();
        initClickEvent();
    }

    /**
     * Resolves a color resource through the context's resources; used for the theme text colors in
     * showDetailPanel.
     */
    private int getColor(int colorId) {
        return mContext.getResources().getColor(colorId);
    }

    @Override
    public void onBusinessInit() {
        LogUtils.i(TAG, "[onBusinessInit]");
        // The list is requested on every business init, whether or not a vote is in progress.
        getVoteList();
        // 如果房间在投票中，展示投票详情
        if (voteConfig != null && voteConfig.isOngoing()) {
            getVoteDetail(voteConfig.getOngoingId());
            // The host hears onVoteStart here only when a vote is already in progress; with no
            // listener set, the notification is skipped.
            if (voteMainListener != null) {
                voteMainListener.onVoteStart();
            }
        }
    }

    @Override
    public void onShowVote(VoteBean voteBean) {
        LogUtils.i(TAG, "[onShowVote]  [voteBean]");
        // A new vote opens the detail panel, refreshes the list and tells the host that a vote
        // started, in that order.
        showDetailPanel(voteBean);
        getVoteList();
        if (voteMainListener != null) {
            voteMainListener.onVoteStart();
        }
    }

    @Override
    public void onShowVoteDetail(VoteBean voteBean) {
        LogUtils.i(TAG, "[onShowVoteDetail]  [voteBean]");
        showDetailPanel(voteBean);
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
    }

    @Override
    public void onVoteSuccess() {
        LogUtils.i(TAG, "[onVoteSuccess]");
        Toast.makeText(mContext, "投票成功", Toast.LENGTH_SHORT).show();
        // While no detail has been shown the id is null and nothing is requested; otherwise the
        // detail of the vote last shown is fetched again.
        if (currentVoteId != null) {
            getVoteDetail(currentVoteId);
        }
    }

    @Override
    public void onEndVote() {
        LogUtils.i(TAG, "[onEndVote]");
        // Hiding first also clears any picks before the list is refreshed and the host gets
        // onVoteEnd.
        hideDetailPanel();
        getVoteList();
        if (voteMainListener != null) {
            voteMainListener.onVoteEnd();
        }
    }

    @Override
    public void onShowVoteList(List<VoteResult> voteResultList) {
        LogUtils.i(TAG, "[onShowVoteList]  [voteResultList=" + voteResultList + "]");
        // The list must be non-null, since size() is called on it before it reaches the adapter.
        Log.e(TAG, "onShowVoteList: " + voteResultList.size());
        voteListAdapter.setList(voteResultList);
    }

    private void hideDetailPanel() {
        LogUtils.i(TAG, "[hideDetailPanel]");
        optionIdList.clear();
        rlVoteDetail.setVisibility(GONE);
    }

    private void showDetailPanel(VoteBean voteBean) {
        LogUtils.i(TAG, "[showDetailPanel]  [voteBean]");
        // Recorded first, so onVoteSuccess can later refetch this vote.
        currentVoteId = voteBean.getActivityId();
        // The options list is about to be replaced, so earlier picks are discarded along with it.
        optionIdList.clear();
        rlVoteDetail.setVisibility(VISIBLE);
        voteDetailAdapter.setList(voteBean.getVoteOptions());
        tvVoteDetailTitle.setText(voteBean.getTitle());
        voteDetailAdapter.setConfig(voteBean);
        // A vote form of 1 lays the options out in two columns; any other value gives one column.
        if (voteBean.getVoteForm() == 1) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(1);
        }

        // Only theme values 1 to 7 are applied. With 0 or 8, for example, the whole block is
        // skipped and the views keep the colors and backgrounds they last had.
        if (voteBean.getThemeColor() > 0 && voteBean.getThemeColor() < 8) {
            VoteThemeUtils.ThemeResBean themeRes = VoteThemeUtils.getInstance().getTheme(voteBean.getThemeColor());
            btnVoteDetailSubmit.setTextColor(mContext.getResources().getColor(themeRes.getBgColorId()));
            tvVoteDetailTitle.setTextColor(getColor(themeRes.getTitleTextColorId()));
            tvVoteDetailBarTitle.setTextColor(getColor(themeRes.getTitleTextColorId()));
            btnVoteDetailSubmit.setTextColor(getColor(themeRes.getSubmitBtnTextColorId()));
            btnVoteDetailSubmit.setBackgroundResource(themeRes.getSubmitBtnBgResId());
            rlVoteDetailTitleCon.setBackgroundResource(themeRes.getTitleBgResId());
            viewVoteDetail1.setBackgroundResource(themeRes.getBgTopResId());
            viewVoteDetail2.setBackgroundResource(themeRes.getBgBottomResId());
            ivVoteDetailTitleLeftImg.setImageResource(themeRes.getTitleLeftImgResId());
            ivVoteDetailTitleRightImg.setImageResource(themeRes.getTitleRightImgResId());
            // Tint lists need API 21 or later; on older devices only the backgrounds and images
            // above change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rlVoteDetail.setBackgroundTintList(mContext.getResources().getColorStateList(themeRes.getBgColorId()));
                ivVoteDetailBack.setImageTintList(mContext.getResources().getColorStateList(themeRes.getBackIconColorId()));
                ivVoteDetailClose.setImageTintList(mContext.getResources().getColorStateList(themeRes.getBackIconColorId()));
            }
        }

        // Submit is offered only when voting is allowed and this vote has not been submitted yet.
        if (voteBean.isAllowVote() && !voteBean.isSubmit()) {
            btnVoteDetailSubmit.setVisibility(VISIBLE);
        } else {
            btnVoteDetailSubmit.setVisibility(GONE);
        }
        // The banner shows only when the flag is exactly 1; Glide loads the URL with the rounding
        // transform built with argument 5.
        if (voteBean.getShowBanner() == 1) {
            ivHeadAd.setVisibility(VISIBLE);
            Glide.with(mContext).load(voteBean.getBannerUrl()).transform(new GlideRoundTransform(mContext, 5)).
                    into(ivHeadAd);
        } else {
            ivHeadAd.setVisibility(GONE);
        }

        // Replaced on every show, so the adapter's select events always write into the picks for
        // the vote now shown.
        voteDetailAdapter.setOnOptionSelectListener(new VoteDetailAdapter.OnOptionSelectListener() {
            @Override
            public void onSelectChanged(int position, VoteBean.VoteOptionsDTO bean, boolean isSelected) {
                LogUtils.i(TAG, "[onSelectChanged]  [position=" + position + ", bean, isSelect=" + isSelected + "]");
                if (isSelected) {
                    optionIdList.add(bean.getId());
                } else {
                    // The position is found first because remove(int) on a List of Integer removes
                    // by index. With picks [3, 7, 3], deselecting 3 finds index 0 and leaves [7,
                    // 3].
                    if (optionIdList.contains(bean.getId())) {
                        int tempId = -1;
                        for (int i = 0; i < optionIdList.size(); i++) {
                            if (optionIdList.get(i) == bean.getId()) {
                                tempId = i;
                                break;
                            }
                        }
                        if (tempId != -1) {
                            optionIdList.remove(tempId);
                        }
                    }
                }
            }
        });
        btnVoteDetailSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a prompt. Otherwise the button is hidden and the
                // bean is marked submitted, so showing the same bean again keeps the button
                // hidden, and then the activity id and the picks are sent.
                if (optionIdList.size() > 0) {
                    btnVoteDetailSubmit.setVisibility(GONE);
                    voteBean.setSubmit(true);
                    sendVote(voteBean.getActivityId(), optionIdList);
                } else {
                    Toast.makeText(mContext, "请进行投票", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initAdapter() {
        LogUtils.i(TAG, "[initAdapter]");
        // Both adapters start empty and are filled later by onShowVoteList and showDetailPanel.
        voteListAdapter = new VoteListAdapter(mContext, new ArrayList<>());
        voteListAdapter.setOnItemClickListener(new OnItemClickListener<VoteResult>() {
            @Override
            public void onItemClick(VoteResult voteResult) {
                // A tapped list row requests that vote's detail; null items are ignored.
                if (voteResult != null) {
                    getVoteDetail(voteResult.getActivityId());
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvVoteList.setLayoutManager(linearLayoutManager);
        rvVoteList.setAdapter(voteListAdapter);

        voteDetailAdapter = new VoteDetailAdapter(mContext, new ArrayList<>());
        // The grid starts with one column until showDetailPanel sets the span for each vote.
        gridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
        rvVoteDetail.setLayoutManager(gridLayoutManager);
        rvVoteDetail.setAdapter(voteDetailAdapter);
    }


    private void initClickEvent() {
        LogUtils.i(TAG, "[initClickEvent]");
        ivVoteListClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this close button does nothing, not even hide the detail
                // panel. With one, it hides the panel and then forwards the close.
                if (voteMainListener != null) {
                    hideDetailPanel();
                    voteMainListener.onCloseClick();
                }
            }
        });

        ivVoteDetailBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only hides the detail panel and leaves the list visible, with no notice to
                // the host.
                hideDetailPanel();
            }
        });

        ivVoteDetailClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail panel always hides; the close is forwarded only when a listener is
                // set.
                hideDetailPanel();
                if (voteMainListener != null) {
                    voteMainListener.onCloseClick();
                }
            }
        });
    }

    /**
     * May be null; every use in this layout checks for null first, so a missing listener just
     * drops the start, end and close notifications.
     */
    public void setVoteMainListener(IVoteMainListener closeListener) {
        this.voteMainListener = closeListener;
    }

}
