/*
 * A single recommended-goods card that loads one item by id and shows its price, its
 * struck-through original price, its title and its cover. initView inflates the card, wires the
 * close and price-icon clicks, and creates a CommerceManagerImpl whose listener handles the
 * results. initialize stores the CommerceUiListener and hands the connection settings to the
 * manager. show(id) remembers the id and asks the manager for that item, whose data comes back
 * through onCommerce into setUI. Clicking the price icon requests the item's link, which comes
 * back through onGoodsLink to the UI listener.
 */
package com.bokecc.commerce.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.commerce.CommerceListener;
import com.bokecc.commerce.CommerceUiListener;
import com.bokecc.commerce.R;
import com.bokecc.commerce.impl.CommerceManagerImpl;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

public class CCRecommendGoodsView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that setUI can give Glide the same context the view was built with.
     */
    private Context context;
    private TextView priceText;
    private TextView linePriceText;
    private TextView titleText;
    private ImageView coverImage;

    private CommerceManagerImpl manager;
    private CommerceUiListener uiListener;
    /**
     * Set by show and reused by the price-icon click to request this item's link.
     */
    private String goodsId = "";

    public CCRecommendGoodsView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Runs on each onCommerce result and replaces what the card shows. Example: a model with
     * currentPrice 1999 and originPrice 2999 shows "￥19.99" and "￥29.99".
     */
    private void setUI(CCGoodsModel goods) {
        if (PatchProxy.proxy(new Object[]{goods}, this, changeQuickRedirect, false, 52, new Class[]{CCGoodsModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.priceText.setText("￥" + goods.getCurrentPrice());
        this.linePriceText.setText("￥" + goods.getOriginPrice());
        // OR keeps the other flags the TextView already has.
        this.linePriceText.setPaintFlags(this.linePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.titleText.setText(goods.getTitle());

        // Loads the cover address through Glide and runs it through RoundedCornersTransform before
        // it reaches coverImage.
        Glide.with(context).load(goods.getCover()).transform(new BitmapTransformation[]{new RoundedCornersTransform(this.context, 5)}).into(this.coverImage);
    }

    /**
     * Unlike CCGoodsListView.initialize, this starts no fetch; data arrives only after show is
     * called. It passes true as the last setToken argument.
     */
    public void initialize(String host, String roomId, String commerceId, String token, String cuid, CommerceUiListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{host, roomId, commerceId, token, cuid, listener}, this, changeQuickRedirect, false, 53, new Class[]{String.class, String.class, String.class, String.class, String.class, CommerceUiListener.class}, Void.TYPE);
        if (!proxy.isSupported) {
            this.uiListener = listener;
            this.manager.setToken(host, roomId, commerceId, token, cuid, true);
        }
    }

    /**
     * The null check covers the case where initView returned early through the proxy and never
     * created the manager.
     */
    public void release() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55, new Class[0], Void.TYPE);
        if (!proxy.isSupported && this.manager != null) {
            this.manager.release();
        }
    }

    /**
     * The id is stored even when manager is null, so a later price-icon click still uses it;
     * manager is null only if initView returned early through the proxy.
     */
    public void show(String id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 54, new Class[]{String.class}, Void.TYPE);
        if (!proxy.isSupported) {
            this.goodsId = id;
            if (this.manager != null) {
                this.manager.getGoods(id);
            }
        }
    }

    private void initView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 51, new Class[]{Context.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        this.context = context;
        // Inflates into this view itself, so the findViewById calls below find the card's
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_commerce_recommend_goods, this, true);
        findViewById(R.id.commerce_recommend_goods_close).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56, new Class[]{View.class}, Void.TYPE);
                if (!proxy.isSupported && CCRecommendGoodsView.this.uiListener != null) {
                    CCRecommendGoodsView.this.uiListener.onClose();
                }
            }
        });
        this.priceText = (TextView) findViewById(R.id.commerce_recommend_goods_price);
        this.linePriceText = (TextView) findViewById(R.id.commerce_recommend_goods_line_price);
        // Applies strike-through at setup, so the original price appears struck before any goods
        // arrive; setUI adds the same flag again each time it runs.
        this.linePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.titleText = (TextView) findViewById(R.id.commerce_recommend_goods_name);
        this.coverImage = (ImageView) findViewById(R.id.commerce_recommend_goods_img);
        findViewById(R.id.commerce_recommend_goods_price_icon).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 57, new Class[]{View.class}, Void.TYPE);
                if (!proxy.isSupported) {
                    // Requests the link with 1 and the stored id; CCGoodsListView passes 0 for its
                    // items.
                    CCRecommendGoodsView.this.manager.getGoodsLink(1, CCRecommendGoodsView.this.goodsId);
                }
            }
        });
        // Created last; the click handlers above read manager only when they fire.
        this.manager = new CommerceManagerImpl();
        this.manager.init(new CommerceListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // Left empty, like onInitFailure and onCommerceList; this card takes its item only
            // from onCommerce.
            @Override // CommerceListener
            public void onInitSuccess(List<CCGoodsModel> list) {
            }

            @Override // CommerceListener
            public void onInitFailure() {
            }

            @Override // CommerceListener
            public void onCommerce(CCGoodsModel goods) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{goods}, this, changeQuickRedirect, false, 58, new Class[]{CCGoodsModel.class}, Void.TYPE);
                if (!proxy.isSupported) {
                    // Each single-item result redraws the whole card.
                    CCRecommendGoodsView.this.setUI(goods);
                }
            }

            @Override // CommerceListener
            public void onCommerceList(int total, List<CCGoodsModel> list) {
            }

            @Override // CommerceListener
            public void onCommercePush(long id) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 61, new Class[]{Long.TYPE}, Void.TYPE);
                if (!proxy.isSupported && CCRecommendGoodsView.this.uiListener != null) {
                    CCRecommendGoodsView.this.uiListener.onCommercePush(id + "");
                }
            }

            @Override // CommerceListener
            public void onCommercePushDel(long id) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 62, new Class[]{Long.TYPE}, Void.TYPE);
                if (!proxy.isSupported && CCRecommendGoodsView.this.uiListener != null) {
                    // When a push is deleted, the card closes through onClose, the same call the
                    // close button makes.
                    CCRecommendGoodsView.this.uiListener.onClose();
                }
            }

            @Override // CommerceListener
            public void onGoodsLink(String link) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{link}, this, changeQuickRedirect, false, 59, new Class[]{String.class}, Void.TYPE);
                if (!proxy.isSupported && CCRecommendGoodsView.this.uiListener != null) {
                    CCRecommendGoodsView.this.uiListener.onProductLink(link);
                }
            }

            @Override // CommerceListener
            public void onFail(String error) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 60, new Class[]{String.class}, Void.TYPE);
                if (!proxy.isSupported) {
                    // Only shows the error; this card has no refreshing indicator to stop.
                    Tools.showToast(error);
                }
            }

            @Override // CommerceListener
            public void onConnectFailure() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], Void.TYPE);
                if (!proxy.isSupported) {
                    Tools.showToast("消息通道连接失败！");
                }
            }
        });
    }

    public CCRecommendGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CCRecommendGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
