/*
 * Shows an invitation ranking panel with a vertical list, a close icon and an invite button. The
 * one- and two-argument constructors delegate to the three-argument one, which stores the context
 * and inflates the layout into this view. That layout's close icon and invite button then forward
 * their taps to the IInvitationCardRankListListener. setData hands rank entries to an adapter
 * created on its first call.
 */
package com.bokecc.invitationcard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.ui.adapter.InvitationCardRankAdapter;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.List;

public class InvitationCardRankList extends RelativeLayout {
    /**
     * Static redirect handle passed to each PatchProxy.proxy call here; a supported result makes
     * the method return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = "InvitationCardRankList";
    private View                            rootView;
    private RecyclerView                    rvRankList;
    private LinearLayout                    llInvitationCardRankListBtn;
    private InvitationCardRankAdapter       mAdapter;

    private IInvitationCardRankListListener mListener;
    private Context mContext;

    public InvitationCardRankList(Context context) {
        this(context, null, 0);
    }

    public InvitationCardRankList(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public InvitationCardRankList(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Must be set before initView, which inflates the layout and builds the layout manager
        // with this context.
        this.mContext = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[initView]");
        // Inflating with this as the root attaches the layout's views to this RelativeLayout, so
        // rootView refers to this view itself.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_invitation_card_rank_interactive, this);
        rvRankList = rootView.findViewById(R.id.rv_rank_list);
        llInvitationCardRankListBtn = rootView.findViewById(R.id.ll_invitation_card_rank_list_btn);
        rvRankList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The listener is read at tap time and checked for null, so taps on either control are
        // dropped until setListener is called.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{ view }, this, changeQuickRedirect, false, 76, new Class[]{ View.class }, Void.TYPE).isSupported) {
                    return;
                }
                if (mListener != null) {
                    mListener.onCloseClick();
                }
            }
        });

        llInvitationCardRankListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{ view }, this, changeQuickRedirect, false, 77, new Class[]{ View.class }, Void.TYPE).isSupported) {
                    return;
                }
                if (mListener != null) {
                    mListener.onInviteClick();
                }
            }
        });
    }

    /**
     * The adapter is created and attached on the first call only; later calls pass their entries
     * to the same adapter through add.
     */
    public void setData(List<InvitationCardRankBean> invitationCardRankBeans) {
        if (PatchProxy.proxy(new Object[]{ invitationCardRankBeans }, this, changeQuickRedirect, false, 75, new Class[]{ List.class }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[setData]  [invitationCardRankBeans=" + invitationCardRankBeans + "]");
        if (mAdapter == null) {
            mAdapter = new InvitationCardRankAdapter(mContext);
            rvRankList.setAdapter(mAdapter);
        }
        mAdapter.add(invitationCardRankBeans);

    }


    /**
     * Replaces any earlier listener; passing null disables both callbacks.
     */
    public void setListener(IInvitationCardRankListListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the close icon and the invite button.
     */
    public interface IInvitationCardRankListListener {
        void onCloseClick();

        void onInviteClick();
    }

}
