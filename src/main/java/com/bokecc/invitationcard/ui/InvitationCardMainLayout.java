/*
 * Builds the invitation-card screen: a horizontal strip of card thumbnails, a preview container
 * that shows the chosen card over a background image, an optional watermark and a close button.
 * onViewInit wires the views and the adapter first. showCardView then stores the card list, fills
 * the adapter, applies the watermark settings and previews the first card. Tapping a thumbnail
 * previews that position through loadCardViewIntoLayout. Init success, close and long-press events
 * go out through the IInvitationCardListener given to setListener, and most methods first ask
 * PatchProxy and return early, using its result, when it reports isSupported.
 */
package com.bokecc.invitationcard.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.IInvitationCardManager;
import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.ui.adapter.InvitationCardListAdapter;
import com.bokecc.invitationcard.ui.adapter.OnItemClickListener;
import com.bokecc.invitationcard.ui.view.InvitationCardView;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitationCardMainLayout extends InvitationCardBaseLayout{
    /**
     * Static redirect handle passed to the PatchProxy.proxy calls here and in the anonymous
     * listeners; each call site passes its own integer next to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String     TAG = "InvitationCardMainLayout";

    private RelativeLayout rlCardViewCon;
    private TextView tvInvitationCardWatermark;
    private RecyclerView rvCardList;
    private Button btnClose;
    private InvitationCardListAdapter adapter;

    private List<Integer> optionIdList = new ArrayList<>();
    /**
     * Maps a card index to its InvitationCardView; showCardView empties it for each new card list,
     * and loadCardViewIntoLayout reuses an entry when one exists.
     */
    private HashMap<Integer, InvitationCardView> invitationCardViewHashMap;

    private IInvitationCardListener mListener;
    private ImageView ivInvitationCardBg;

    private List<InvitationCardDataBean> invitationCardDataBeans;
    /**
     * Scale of the preview against a 1334-pixel-tall design, taken from the container's measured
     * height; it stays 1 until the first measurement succeeds.
     */
    private float                        rate             = 1;
    /**
     * Set when onBusinessInit runs and read through getIsBusinessInit; nothing here resets it.
     */
    private boolean                      isBusinessInit   = false;

    public InvitationCardMainLayout(Context context) {
        super(context);

    }

    public InvitationCardMainLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InvitationCardMainLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_invitation_card_main_interactive;
    }

    @Override
    public void onBusinessInit(InvitationCardConfigBean cardConfigBean) {
        // A supported PatchProxy result replaces the rest of the method body.
        if (PatchProxy.proxy(new Object[]{ cardConfigBean }, this, changeQuickRedirect, false, 63, new Class[]{ InvitationCardConfigBean.class }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onBusinessInit]");
        // Set before the listener is notified, so code reacting to onInitSuccess already sees
        // getIsBusinessInit return true.
        isBusinessInit = true;
        if (mListener != null) {
            mListener.onInitSuccess();
        }
    }

    @Override
    public void showCardView(InvitationCardConfigBean cardConfigBean, List<InvitationCardDataBean> invitationCardDataBeans) {
        if (PatchProxy.proxy(new Object[]{ cardConfigBean, invitationCardDataBeans }, this, changeQuickRedirect, false, 64, new Class[]{ InvitationCardConfigBean.class, List.class }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[showCardView]  [cardConfigBean, invitationCardDataBeans]");
        // Kept by reference; thumbnail clicks later use their adapter position as an index into
        // this list.
        this.invitationCardDataBeans = invitationCardDataBeans;

        // Created on first use, then cleared so a view built for some index of an earlier list is
        // not shown for the same index of the new one.
        if (invitationCardViewHashMap == null) {
            invitationCardViewHashMap = new HashMap<>();
        }
        invitationCardViewHashMap.clear();

        // adapter is only created in onViewInit, so that must have run before showCardView.
        adapter.setList(invitationCardDataBeans);

        // Only the value 1 shows the watermark; any other value hides it.
        if (cardConfigBean.getShowWatermark() == 1) {
            tvInvitationCardWatermark.setVisibility(View.VISIBLE);
        } else {
            tvInvitationCardWatermark.setVisibility(View.GONE);
        }
        // A null or empty watermark leaves the earlier text in place, whatever visibility was set
        // above.
        if (!TextUtils.isEmpty(cardConfigBean.getWatermark())) {
            tvInvitationCardWatermark.setText(cardConfigBean.getWatermark());
        }

        // The preview starts on the first card; a null or empty list loads nothing.
        loadCardViewIntoLayout(0);

    }

    private void loadCardViewIntoLayout(int index) {
        if (PatchProxy.proxy(new Object[]{ index }, this, changeQuickRedirect, false, 65, new Class[]{ Integer.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[loadCardViewIntoLayout]  [index=" + index + "]");
        // A null list or an index equal to or past the size leaves the preview untouched.
        if (invitationCardDataBeans != null && invitationCardDataBeans.size() > index) {
            try {
                // Sizes the container to a 750:1334 ratio from its height, multiplying before the
                // integer division: a 1000-pixel height gives 750000/1334 = 562 wide and rate
                // 1000/1334 ≈ 0.75. A failure such as the parameters not being
                // LinearLayout.LayoutParams is only printed, and width and rate keep their
                // previous values.
                LinearLayout.LayoutParams cardViewConLayoutParam = (LinearLayout.LayoutParams) rlCardViewCon.getLayoutParams();
                cardViewConLayoutParam.width = rlCardViewCon.getMeasuredHeight() * 750 / 1334;
                rate = (float) rlCardViewCon.getMeasuredHeight() / 1334;
                rlCardViewCon.setLayoutParams(cardViewConLayoutParam);
            } catch (Exception e) {
                e.printStackTrace();
            }

            InvitationCardDataBean invitationCardDataBean = invitationCardDataBeans.get(index);
            invitationCardDataBean.setSelect(true);
            // Glide loads the card's background URL into the background image view without
            // blocking this call.
            Glide.with(mContext)
                    .load(invitationCardDataBean.getBackUrl())
                    .into(ivInvitationCardBg);

            // Reuses a view stored for this index; otherwise a new InvitationCardView is added and
            // initialised with the current rate, so its contents scale to the measured container.
            InvitationCardView cardView = invitationCardViewHashMap.get(index);
            if (cardView == null) {
                InvitationCardView invitationCardView = new InvitationCardView(mContext);
                // Card views already in the container are taken out before the selected one is
                // added.
                removeCardView();
                rlCardViewCon.addView(invitationCardView);
                invitationCardView.initialize(rate, cardConfigBean, invitationCardDataBeans.get(index));
            } else {
                removeCardView();
                rlCardViewCon.addView(cardView);
            }
        }
    }


    /**
     * Removes InvitationCardView children only, leaving the container's other children; does
     * nothing before onViewInit has found the container.
     */
    private void removeCardView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 66, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rlCardViewCon != null) {
            for (int i = 0; i < rlCardViewCon.getChildCount(); i++) {
                View child = rlCardViewCon.getChildAt(i);
                if (child instanceof InvitationCardView) {
                    rlCardViewCon.removeView(child);
                }
            }
        }
    }


    /**
     * Errors are only logged; the screen is left as it is.
     */
    @Override
    public void onError(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{ errorCode, msg }, this, changeQuickRedirect, false, 67, new Class[]{ int.class, String.class }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
    }

    public boolean getIsBusinessInit() {
        return isBusinessInit;
    }

    /**
     * True only when a config is present and its showRank value is 1.
     */
    public boolean getIsShowRankList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 69, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return cardConfigBean != null && 1 == cardConfigBean.getShowRank();
    }


    /**
     * Forwards to the card manager, which answers through callBack; with no manager set it returns
     * without ever invoking callBack.
     */
    public void getRankList(IBaseCallBack<List<InvitationCardRankBean>> callBack) {
        if (PatchProxy.proxy(new Object[]{ callBack }, this, changeQuickRedirect, false, 68, new Class[]{ IBaseCallBack.class }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[getRankList]  [callBack]");
        IInvitationCardManager invitationCardManager = this.invitationCardManager;
        if (invitationCardManager == null) {
            return;
        }
        invitationCardManager.getCardRankList(callBack);
    }

    @Override
    public void onViewInit(View mRootView) {
        if (PatchProxy.proxy(new Object[]{ mRootView }, this, changeQuickRedirect, false, 62, new Class[]{ View.class }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onViewInit]");
        rlCardViewCon = mRootView.findViewById(R.id.rl_card_view_con);
        ivInvitationCardBg = mRootView.findViewById(R.id.iv_invitation_card_bg);
        tvInvitationCardWatermark = mRootView.findViewById(R.id.tv_invitation_card_watermark);

        rvCardList = mRootView.findViewById(R.id.rv_card_list);
        btnClose = mRootView.findViewById(R.id.btn_close);

        // Thumbnails scroll horizontally in normal order; the adapter starts empty until
        // showCardView supplies the list.
        rvCardList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapter = new InvitationCardListAdapter(mContext, new ArrayList<>());
        adapter.setOnItemClickListener(new OnItemClickListener<InvitationCardDataBean>() {
            @Override
            public void onItemClick(int pos, InvitationCardDataBean data) {
                if (PatchProxy.proxy(new Object[]{ pos, data }, this, changeQuickRedirect, false, 70, new Class[]{ int.class, InvitationCardDataBean.class }, Void.TYPE).isSupported) {
                    return;
                }
                // The clicked adapter position becomes the index into invitationCardDataBeans.
                loadCardViewIntoLayout(pos);
            }
        });
        rvCardList.setAdapter(adapter);

        // Deferred with post so the height is read after layout rather than here, where
        // getMeasuredHeight would still return 0; loadCardViewIntoLayout repeats the same sizing
        // each time a card is shown.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 71, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    LinearLayout.LayoutParams cardViewConLayoutParam = (LinearLayout.LayoutParams) rlCardViewCon.getLayoutParams();
                    cardViewConLayoutParam.width = rlCardViewCon.getMeasuredHeight() * 750 / 1334;
                    rate = (float) rlCardViewCon.getMeasuredHeight() / 1334;
                    rlCardViewCon.setLayoutParams(cardViewConLayoutParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A long press hands the whole preview container to the listener; returning false leaves
        // the event unconsumed.
        rlCardViewCon.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{ view }, this, changeQuickRedirect, false, 72, new Class[]{ View.class }, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (mListener != null) {
                    mListener.onCardLongClick(rlCardViewCon);
                }
                return false;
            }
        });
        // Closing is left entirely to the listener; without one the button does nothing.
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{ view }, this, changeQuickRedirect, false, 73, new Class[]{ View.class }, Void.TYPE).isSupported) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
    }

    /**
     * onInitSuccess fires only inside onBusinessInit, so a listener set after that misses it;
     * every callback site checks for null.
     */
    public void setListener(IInvitationCardListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callbacks to the host: business init finished, close tapped, and preview container
     * long-pressed, which receives that container view.
     */
    public interface IInvitationCardListener {

        void onInitSuccess();

        void onClose();

        void onCardLongClick(View view);

    }
}
