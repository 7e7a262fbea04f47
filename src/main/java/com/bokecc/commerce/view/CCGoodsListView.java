/*
 * A scrollable list of goods that fetches pages through a CommerceManagerImpl and forwards user
 * actions and server events to a CommerceUiListener. initView inflates the layout, wires the close
 * and refresh buttons, the adapter and the pull callbacks, and then creates the manager with a
 * CommerceListener that receives every result. initialize comes next: it stores the UI listener,
 * passes the connection settings to the manager and starts the first fetch. A fetch ends either in
 * onCommerceList, which updates the count, the empty view, the per-item markers and the adapter,
 * or in onFail, which stops the refresh indicator and shows the error.
 */
package com.bokecc.commerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.commerce.CommerceListener;
import com.bokecc.commerce.CommerceUiListener;
import com.bokecc.commerce.R;
import com.bokecc.commerce.impl.CommerceManagerImpl;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.commerce.view.adapter.GoodsRecommendAdapter;
import com.bokecc.commerce.view.adapter.OnItemClickListener2;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CCGoodsListView extends LinearLayout {
    /**
     * Passed, together with this object, to every PatchProxy.proxy call in the class; each
     * anonymous listener below declares its own field for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView numText;
    private LinearLayout emptyLayout;
    private CenterRecyclerView recyclerView;
    private GoodsRecommendAdapter adapter;
    private CommerceManagerImpl manager;
    private CommerceUiListener uiListener;

    /**
     * Starts empty so the adapter has a list when it is constructed; onCommerceList later replaces
     * this reference with each list the manager delivers.
     */
    private List<CCGoodsModel> goodsList = new ArrayList<>();

    public CCGoodsListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Does nothing until initialize has stored a non-null listener. It passes true, the same value
     * the pull-to-refresh callback uses; the load-more callback passes false.
     */
    public void flushList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38, new Class[0], Void.TYPE);
        if (proxy.isSupported || this.uiListener == null) {
            return;
        }
        this.manager.getGoodsList(true);
        this.recyclerView.setRefreshing(true);
    }

    /**
     * Stores the listener before the fetch starts, so results that come back can reach the caller.
     * The last setToken argument is false here, while CCRecommendGoodsView passes true.
     */
    public void initialize(String host, String roomId, String commerceId, String token, String cuid, CommerceUiListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{host, roomId, commerceId, token, cuid, listener}, this, changeQuickRedirect, false, 37, new Class[]{String.class, String.class, String.class, String.class, String.class, CommerceUiListener.class}, Void.TYPE);
        if (!proxy.isSupported) {
            this.uiListener = listener;
            this.manager.setToken(host, roomId, commerceId, token, cuid, false);
            this.manager.getGoodsList(true);
            this.recyclerView.setRefreshing(true);
        }
    }

    /**
     * The null check covers the case where initView returned early through the proxy and never
     * created the manager.
     */
    public void release() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], Void.TYPE);
        if (!proxy.isSupported && this.manager != null) {
            this.manager.release();
        }
    }

    private void initView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36, new Class[]{Context.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Inflates into this view itself (attachToRoot is true), so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_commerce_recommend_goods_list, this, true);
        findViewById(R.id.commerce_recommend_goods_list_close).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 40, new Class[]{View.class}, Void.TYPE);
                if (!proxy.isSupported && CCGoodsListView.this.uiListener != null) {
                    CCGoodsListView.this.uiListener.onClose();
                }
            }
        });
        // Unlike flushList, this button does not check uiListener; it shows the spinner first and
        // then requests the list.
        findViewById(R.id.commerce_recommend_goods_list_flush).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 41, new Class[]{View.class}, Void.TYPE);
                if (!proxy.isSupported) {
                    CCGoodsListView.this.recyclerView.setRefreshing(true);
                    CCGoodsListView.this.manager.getGoodsList(true);
                }
            }
        });
        this.numText = (TextView) findViewById(R.id.commerce_recommend_goods_list_num);
        this.emptyLayout = (LinearLayout) findViewById(R.id.commerce_recommend_goods_list_ll);
        // The adapter starts with the initial empty list; later lists reach it through setGoods in
        // onCommerceList.
        this.adapter = new GoodsRecommendAdapter(context, this.goodsList);
        this.adapter.setOnItemClickListener(new OnItemClickListener2<CCGoodsModel>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, CCGoodsModel model) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), model}, this, changeQuickRedirect, false, 42, new Class[]{Integer.TYPE, CCGoodsModel.class}, Void.TYPE);
                if (!proxy.isSupported) {
                    // Requests the item's link, passing 0 and the id as text (CCRecommendGoodsView
                    // passes 1); the answer comes back through onGoodsLink.
                    CCGoodsListView.this.manager.getGoodsLink(0, model.getId() + "");
                }
            }
        });
        this.recyclerView = (CenterRecyclerView) findViewById(R.id.commerce_recommend_goods_list_rv);
        this.recyclerView.initLayout();
        this.recyclerView.setAdapter(this.adapter);
        // Pull-to-refresh requests with true and load-more requests with false; both results come
        // back through onCommerceList, which also clears the refreshing state.
        this.recyclerView.setOnPullLoadMoreListener(new CenterRecyclerView.OnPullLoadMoreListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.TYPE);
                if (!proxy.isSupported) {
                    CCGoodsListView.this.manager.getGoodsList(true);
                }
            }

            @Override
            public void onLoadMore() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE);
                if (!proxy.isSupported) {
                    CCGoodsListView.this.manager.getGoodsList(false);
                }
            }
        });
        // Created last; the click and scroll handlers above read manager only when they fire,
        // after construction has finished.
        this.manager = new CommerceManagerImpl();
        this.manager.init(new CommerceListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCommerceList(int total, List<CCGoodsModel> goods) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(total), goods}, this, changeQuickRedirect, false, 45, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
                if (!proxy.isSupported) {
                    // The count text and the empty view depend only on total, so a positive total
                    // with an empty list still hides the empty view.
                    CCGoodsListView.this.numText.setText(total + "");
                    if (total > 0) {
                        CCGoodsListView.this.emptyLayout.setVisibility(View.GONE);
                    } else {
                        CCGoodsListView.this.emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // The delivered list replaces the current one instead of being appended to it,
                    // so the adapter shows exactly what the manager passes.
                    CCGoodsListView.this.goodsList = goods;
                    if (CCGoodsListView.this.goodsList != null && CCGoodsListView.this.goodsList.size() > 0) {
                        // Every item is reset to 0 first, so only the current last item carries a
                        // marker.
                        for (int i = 0; i < CCGoodsListView.this.goodsList.size(); i++) {
                            CCGoodsListView.this.goodsList.get(i).setLoadMoreStatus(0);
                        }
                        CCGoodsModel lastModel = CCGoodsListView.this.goodsList.get(CCGoodsListView.this.goodsList.size() - 1);
                        // Example: a total of 25 with 20 items marks the last item 1; with 25 or
                        // more items it is marked 2.
                        if (CCGoodsListView.this.goodsList.size() >= total) {
                            lastModel.setLoadMoreStatus(2);
                        } else {
                            lastModel.setLoadMoreStatus(1);
                        }
                    }
                    // The refreshing indicator stops only after the adapter has the new list.
                    CCGoodsListView.this.adapter.setGoods(CCGoodsListView.this.goodsList);
                    CCGoodsListView.this.recyclerView.setRefreshing(false);
                }
            }

            // Left empty, like onInitFailure and onCommerce below; this view takes its list data
            // only from onCommerceList.
            @Override // com.bokecc.commerce.CommerceListener
            public void onInitSuccess(List<CCGoodsModel> list) {
            }

            @Override // com.bokecc.commerce.CommerceListener
            public void onInitFailure() {
            }

            @Override // com.bokecc.commerce.CommerceListener
            public void onCommerce(CCGoodsModel model) {
            }

            @Override // com.bokecc.commerce.CommerceListener
            public void onCommercePush(long id) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 48, new Class[]{Long.TYPE}, Void.TYPE);
                if (!proxy.isSupported && CCGoodsListView.this.uiListener != null) {
                    // The pushed id is passed on as a decimal string.
                    CCGoodsListView.this.uiListener.onCommercePush(id + "");
                }
            }

            @Override // com.bokecc.commerce.CommerceListener
            public void onCommercePushDel(long id) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 49, new Class[]{Long.TYPE}, Void.TYPE);
                if (!proxy.isSupported && CCGoodsListView.this.uiListener != null) {
                    // When a push is deleted, the view closes through the UI listener's onClose,
                    // the same call the close button makes.
                    CCGoodsListView.this.uiListener.onClose();
                }
            }

            @Override // com.bokecc.commerce.CommerceListener
            public void onGoodsLink(String link) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{link}, this, changeQuickRedirect, false, 46, new Class[]{String.class}, Void.TYPE);
                if (!proxy.isSupported && CCGoodsListView.this.uiListener != null) {
                    CCGoodsListView.this.uiListener.onProductLink(link);
                }
            }

            @Override
            public void onFail(String error) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 47, new Class[]{String.class}, Void.TYPE);
                if (!proxy.isSupported) {
                    // Ends the refreshing indicator so a failed fetch does not leave the spinner
                    // running, then shows the error text.
                    CCGoodsListView.this.recyclerView.setRefreshing(false);
                    Tools.showToast(error);
                }
            }

            @Override
            public void onConnectFailure() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50, new Class[0], Void.TYPE);
                if (!proxy.isSupported) {
                    // Shows a fixed message that the message channel could not connect, and leaves
                    // the refreshing indicator as it is.
                    Tools.showToast("消息通道连接失败！");
                }
            }
        });
    }

    /**
     * Every constructor calls initView, so the layout and the manager exist before initialize is
     * called.
     */
    public CCGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CCGoodsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
