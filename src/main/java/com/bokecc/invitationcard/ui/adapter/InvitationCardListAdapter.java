/*
 * Shows invitation card thumbnails with rounded corners in a RecyclerView, marks the selected card
 * and reports taps to a listener. The list comes from the constructor or setList and is read
 * directly by getItemCount and onBindViewHolder. On a tap, the handler clears every item's select
 * flag, calls the listener, then redraws all rows, so only the flags the listener sets afterwards
 * show a mark. Most methods first ask PatchProxy whether a replacement handles the call; if
 * isSupported is true, that result is used and the body below is skipped.
 */
package com.bokecc.invitationcard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.ui.utils.GlideRoundTransform;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

public class InvitationCardListAdapter extends RecyclerView.Adapter<InvitationCardListAdapter.MyViewHolder> {
    /**
     * Hook passed to every PatchProxy.proxy call in this class, including the one in the click
     * handler's own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Must not be null, since getItemCount calls size() on it without a check.
     */
    private List<InvitationCardDataBean> mList;
    /**
     * While this is null, taps do nothing at all, not even clearing the selection.
     */
    private OnItemClickListener<InvitationCardDataBean> mItemClickListener;

    public InvitationCardListAdapter(Context context, List<InvitationCardDataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.mList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 78, new Class[]{ViewGroup.class, Integer.TYPE}, MyViewHolder.class);
        if (result.isSupported) {
            return (MyViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_invitation_card_list_interactive, viewGroup, false));
    }

    public void setList(List<InvitationCardDataBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 81, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's list is kept by reference, and every row is rebound.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<InvitationCardDataBean> onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{myViewHolder, new Integer(position)}, this, changeQuickRedirect, false, 79, new Class[]{MyViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null entry skips all binding, so a recycled holder keeps the image, click handler and
        // mark from the item it last showed.
        final InvitationCardDataBean invitationCardDataBean = this.mList.get(position);
        if (invitationCardDataBean != null) {
            // The 5 is a corner radius in dp, turned into pixels by GlideRoundTransform.
            Glide.with(this.mContext).load(invitationCardDataBean.getThumbnail()).transform(new BitmapTransformation[]{new GlideRoundTransform(this.mContext, 5)}).into(myViewHolder.ivIcon);
            myViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 82, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (InvitationCardListAdapter.this.mItemClickListener != null) {
                        // Null entries are skipped, so they never throw here.
                        for (int i = 0; i < InvitationCardListAdapter.this.mList.size(); i++) {
                            InvitationCardDataBean item = InvitationCardListAdapter.this.mList.get(i);
                            if (item != null) {
                                item.setSelect(false);
                            }
                        }
                        // The holder's current position is read at tap time rather than captured
                        // at bind time; it is -1 if the holder is no longer bound.
                        InvitationCardListAdapter.this.mItemClickListener.onItemClick(myViewHolder.getAdapterPosition(), invitationCardDataBean);
                        InvitationCardListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            // Both branches set visibility, because a recycled holder may still show another
            // item's mark.
            if (invitationCardDataBean.isSelect()) {
                myViewHolder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.ivSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row's three views once, so binding does not search the layout again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageView ivSelect;
        RelativeLayout rlItem;

        public MyViewHolder(View view) {
            super(view);
            this.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            this.ivSelect = (ImageView) view.findViewById(R.id.iv_selected);
            this.rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }
}
