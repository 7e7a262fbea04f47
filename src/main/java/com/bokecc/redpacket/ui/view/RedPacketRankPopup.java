/*
 * Popup that shows a ranking list and the current user's credit for a red-packet round. initViews
 * binds the views and the close button, initRankAdapter then attaches the list adapter, and
 * showRankData fills both sections. Each section is switched between its content views and an
 * empty placeholder. A shown flag, set in show and cleared in dismissWithAnimation, makes
 * isShowing report true for that whole span.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.ui.util.AnimationFactory;
import com.bokecc.redpacket.ui.util.MoneyFormatter;
import com.bokecc.redpacket.ui.view.adapter.RankListAdapter;

public class RedPacketRankPopup extends BasePopupWindow {
    private ImageView closeIcon;
    private TextView creditTextView;
    private TextView creditRedTypeView;
    private TextView redTypeUnitView;
    private TextView creditNumView;

    private ViewGroup titleRoot;
    private RecyclerView rankList;

    private String rankUserId; // 目前没有用到
    private RankListAdapter rankAdapter;
    private LinearLayout noCreditRoot;
    private ViewGroup creditRootLayout;
    private ScrollView noRedPacketRankRoot;

    private boolean shown = false;
    public RedPacketRankPopup(Context context) {
        super(context);
    }

    /**
     * rankList is only assigned in initViews, so this must run after it, and before showRankData
     * gets a non-empty record list, which uses rankAdapter.
     */
    public void initRankAdapter(String userId) {
        rankAdapter = new RankListAdapter(context, userId);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        rankList.setAdapter(rankAdapter);
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.red_packet_rank_interactive;
    }

    @Override
    public Animation getShowAnimation() {
        return AnimationFactory.createScaleInAnimation();
    }

    @Override
    public Animation getDismissAnimation() {
        return AnimationFactory.createScaleOutAnimation();
    }

    /**
     * 切换排行榜空状态的显示
     * @param showEmpty 为 true 时显示空状态
     */
    public void toggleRankEmpty(boolean showEmpty){
        if (showEmpty) {
            titleRoot.setVisibility(View.GONE);
            rankList.setVisibility(View.GONE);
            noRedPacketRankRoot.setVisibility(View.VISIBLE);
        } else {
            titleRoot.setVisibility(View.VISIBLE);
            rankList.setVisibility(View.VISIBLE);
            noRedPacketRankRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the credit section: the number layout and its text are hidden together
     * while noCreditRoot is shown.
     */
    public void toggleCreditEmpty(boolean showEmpty) {
        if (showEmpty) {
            creditRootLayout.setVisibility(View.GONE);
            creditTextView.setVisibility(View.GONE);
            noCreditRoot.setVisibility(View.VISIBLE);
        } else {
            creditRootLayout.setVisibility(View.VISIBLE);
            creditTextView.setVisibility(View.VISIBLE);
            noCreditRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowing() {
        if (shown) {
            return true;
        } else {
            return super.isShowing();
        }
    }

    @Override
    public void initViews() {
        closeIcon = findViewById(R.id.iv_rank_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        creditRootLayout = findViewById(R.id.credit_root);
        creditNumView = findViewById(R.id.credit_num);
        creditTextView = findViewById(R.id.credit_text);
        titleRoot = findViewById(R.id.title_root);
        rankList = findViewById(R.id.rank_list);

        redTypeUnitView = findViewById(R.id.tv_red_type_unit);
        noCreditRoot = findViewById(R.id.no_credit_root);
        noRedPacketRankRoot = findViewById(R.id.no_red_packet_rank_root);
        creditRedTypeView = findViewById(R.id.tv_credit_red_type);

    }

    /**
     * A null bean or a null record list shows both empty states and leaves the labels untouched.
     */
    public void showRankData(RankListBean rankListBean,String userId){
        if(rankListBean == null || rankListBean.getRecords() == null){
            //直接显示没有压岁钱的界面
            toggleCreditEmpty(true);
            toggleRankEmpty(true);
        }else {
            long credit = 0;
            // If several records match userId, the last one's winPrice wins; with no match credit
            // stays 0 and the credit section shows empty.
            for(RankListBean.RecordsDTO item : rankListBean.getRecords()){
                if(item.getUserId() != null && item.getUserId().equals(userId)){
                    credit = item.getWinPrice();
                }
            }
            if(credit > 0){
                toggleCreditEmpty(false);
                // This text is overwritten by the total price below, so the user's win price does
                // not remain on screen.
                creditNumView.setText(String.valueOf(credit));
            }else {
                toggleCreditEmpty(true);
            }
            // An empty but non-null list hides the ranking while the red-kind labels below are
            // still set.
            if(rankListBean.getRecords().size() > 0){
                toggleRankEmpty(false);
                rankAdapter.setRecords(rankListBean.getRecords());
            }else {
                toggleRankEmpty(true);
            }
            // redKind 1 treats totalPrice as cents and formats it through MoneyFormatter; any
            // other kind shows the raw number, with different label and unit texts.
            if (rankListBean.getRedKind() == 1) {
                creditRedTypeView.setText("\u91d1\u989d");
                redTypeUnitView.setText("\u5143");
                creditNumView.setText(MoneyFormatter.formatCentsToYuan(rankListBean.getTotalPrice()));
            } else {
                creditRedTypeView.setText("\u5b66\u5206");
                redTypeUnitView.setText("\u5b66\u5206");
                creditNumView.setText(rankListBean.getTotalPrice()+"");
            }
        }
    }

    @Override
    public void show(View view) {
        // The flag is set after the base show call, so isShowing sees it only once that call
        // returns.
        super.show(view);
        shown = true;
    }

    @Override
    public void dismissWithAnimation() {
        // Cleared after the base call, so isShowing still answers true while the dismiss animation
        // is being started.
        super.dismissWithAnimation();
        shown = false;
    }
}
