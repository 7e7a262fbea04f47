/*
 * Binds a leaderboard to a RecyclerView. Rows at positions 0 to 2 show fixed rank icons, and later
 * rows show a rank number. A row flagged as self shows the "me" view and uses a different number
 * colour. Each row also shows the avatar, nickname and count. add swaps in the whole list and
 * rebinds everything, and getItemCount treats a null list as empty. Most methods first ask
 * PatchProxy whether a replacement handles the call and return its result when isSupported is
 * true.
 */
package com.bokecc.invitationcard.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class InvitationCardRankAdapter extends RecyclerView.Adapter<InvitationCardRankAdapter.RankViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so the list shows no rows until add is called.
     */
    private List<InvitationCardRankBean> mList = new ArrayList();

    public InvitationCardRankAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void add(List<InvitationCardRankBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 83, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // This replaces the list rather than appending to it; a null list gives a count of 0.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Stays 0 when the list is null, so no rows are bound.
        int count = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        List<InvitationCardRankBean> list = this.mList;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 84, new Class[]{ViewGroup.class, Integer.TYPE}, RankViewHolder.class);
        if (result.isSupported) {
            return (RankViewHolder) result.result;
        }
        return new RankViewHolder(this.mInflater.inflate(R.layout.item_invitation_card_rank_list_interactive, viewGroup, false));
    }

    public void onBindViewHolder(RankViewHolder rankViewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{rankViewHolder, new Integer(position)}, this, changeQuickRedirect, false, 85, new Class[]{RankViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        InvitationCardRankBean invitationCardRankBean = this.mList.get(position);
        if (invitationCardRankBean != null) {
            // Positions 0, 1 and 2 get the three icons; the number view is hidden so that recycled
            // rows do not show both.
            if (position < 3) {
                rankViewHolder.ivRankIcon.setVisibility(View.VISIBLE);
                rankViewHolder.tvRankNumber.setVisibility(View.GONE);
                if (position == 0) {
                    rankViewHolder.ivRankIcon.setImageResource(R.drawable.icon_invitation_card_rank_icon_1);
                } else if (position == 1) {
                    rankViewHolder.ivRankIcon.setImageResource(R.drawable.icon_invitation_card_rank_icon_2);
                } else if (position == 2) {
                    rankViewHolder.ivRankIcon.setImageResource(R.drawable.icon_invitation_card_rank_icon_3);
                }
            } else {
                // Lower ranks show their number, which is the position plus one.
                rankViewHolder.ivRankIcon.setVisibility(View.GONE);
                rankViewHolder.tvRankNumber.setVisibility(View.VISIBLE);
                rankViewHolder.tvRankNumber.setText(String.valueOf(position + 1));
            }
            // The number colour is set even on icon rows, where the number is hidden, so a
            // recycled row never keeps a colour from its previous item.
            if (invitationCardRankBean.isSelf()) {
                rankViewHolder.ivMe.setVisibility(View.VISIBLE);
                rankViewHolder.tvRankNumber.setTextColor(Color.parseColor("#FF9502"));
            } else {
                rankViewHolder.ivMe.setVisibility(View.GONE);
                rankViewHolder.tvRankNumber.setTextColor(Color.parseColor("#999999"));
            }
            Glide.with(this.mContext).load(invitationCardRankBean.getFromHeadUrl()).into(rankViewHolder.ivHeadIcon);
            // Concatenating with "" turns the count into text; with a null nickname, the next line
            // shows the word "null".
            rankViewHolder.tvRankCount.setText(invitationCardRankBean.getCount() + "");
            rankViewHolder.tvNickname.setText(invitationCardRankBean.getFromUsername() + "");
        }
    }

    /**
     * Non-static inner holder that caches the row's views. The two RelativeLayouts are looked up
     * here but not read by the binding code shown.
     */
    final class RankViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final ImageView ivHeadIcon;
        private final ImageView ivMe;
        private final ImageView ivRankIcon;
        private final RelativeLayout rlItem;
        private final RelativeLayout rlRankCon;
        private final TextView tvNickname;
        private final TextView tvRankCount;
        private final TextView tvRankNumber;

        RankViewHolder(View view) {
            super(view);
            this.rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            this.rlRankCon = (RelativeLayout) view.findViewById(R.id.rl_rank_con);
            this.ivRankIcon = (ImageView) view.findViewById(R.id.iv_rank_icon);
            this.tvRankNumber = (TextView) view.findViewById(R.id.tv_rank_number);
            this.ivMe = (ImageView) view.findViewById(R.id.iv_me);
            this.ivHeadIcon = (ImageView) view.findViewById(R.id.iv_head_icon);
            this.tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            this.tvRankCount = (TextView) view.findViewById(R.id.tv_rank_count);
        }
    }
}
