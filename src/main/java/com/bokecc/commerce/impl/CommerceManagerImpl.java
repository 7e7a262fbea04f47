/*
 * Connects a commerce listener to a product service. setToken stores the session values and, when
 * enabled, subscribes this object to the product push and push-delete events of the shared
 * interact manager. The getGoods* methods send requests with the stored token and pass results, or
 * failure messages, back to the listener. Loaded pages build up in one shared list, whose paging
 * state (pageNo, totalCount) changes only in the list callback. Push payloads arrive through
 * onResult. setToken must run before any request, since every request and report reads the values
 * it stores, and every callback stays silent while init has not supplied a listener.
 */
package com.bokecc.commerce.impl;

import com.bokecc.commerce.CommerceListener;
import com.bokecc.commerce.b.ProductLinkRequest;
import com.bokecc.commerce.b.ProductListRequest;
import com.bokecc.commerce.b.ProductDetailRequest;
import com.bokecc.commerce.report.CommodityReporter;
import com.bokecc.commerce.pojo.CCGoodsListModel;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the event listener and the model callback given to registEvent, so pushes and
 * connection changes come back to this same instance.
 */
public class CommerceManagerImpl extends InteractListener implements CommerceManager, ModelCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String TAG = "CommerceManagerImpl";
    private final int PAGE_SIZE = 10;
    /**
     * Starts at -1 so the first non-refresh load skips the size check, since no total is known
     * yet.
     */
    private int totalCount = -1;
    /**
     * Names of the two pushed events: setToken subscribes to both, release unsubscribes both, and
     * onResult dispatches on them.
     */
    private final String PUSH_EVENT = "live_commerce_push", PUSH_DEL_EVENT = "live_commerce_push_del";
    private String interactToken;
    private String appId, roomId, userId, userName;
    /**
     * Holds every product loaded since the last refresh; the same list object goes to
     * onCommerceList each time and grows by one page per successful non-refresh load.
     */
    private List<CCGoodsModel> goodsList = new ArrayList<>();
    private CommerceListener listener;
    private final int RETRY_DELAY = 2 * 1000;
    private long timestamp;

    /**
     * Copied from setToken; reConnect and release touch the interact manager only when it is true.
     */
    private boolean enabled = false;

    @Override
    public void init(CommerceListener commerceListener) {
        // When the patch redirect reports the call as supported, the method returns at once and
        // none of the body below runs; every method and callback in this class opens with the same
        // check, each with its own index.
        if (PatchProxy.proxy(new Object[]{commerceListener}, this, changeQuickRedirect, false, 17, new Class[]{CommerceListener.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "init  interactToken set = " + (interactToken != null));
        // Only stored here and no request starts, so callbacks that arrive before init find a null
        // listener and are dropped.
        this.listener = commerceListener;
    }

    @Override
    public void reConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "reConnect ");
        if (enabled) {
            InteractManagerImpl.getInstance().reConnect();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "release ");
        if (enabled) {
            InteractManagerImpl.getInstance().release(PUSH_EVENT);
            InteractManagerImpl.getInstance().release(PUSH_DEL_EVENT);
        }
    }

    @Override
    public void setToken(String interactToken, String appId, String roomId, String userId, String userName, boolean enabled) {
        if (PatchProxy.proxy(new Object[]{interactToken, appId, roomId, userId, userName, new Byte((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, 18, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.interactToken = interactToken;
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.userName = userName;
        this.enabled = enabled;

        // When disabled, nothing is registered, and reConnect and release later do nothing either.
        if (enabled) {
            InteractManagerImpl.getInstance().registEvent(PUSH_EVENT, interactToken, appId, roomId, this, this);
            InteractManagerImpl.getInstance().registEvent(PUSH_DEL_EVENT, interactToken, appId, roomId, this, this);
        }
    }

    @Override
    public void getGoodsList(boolean refresh) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (refresh ? 1 : 0))}, this, changeQuickRedirect, false, 19, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Stops paging once the loaded count reaches the server total: with totalCount 25 and
        // three pages loaded (10 + 10 + 5 = 25), a further non-refresh call returns without a
        // request; a refresh always passes.
        if (!refresh && totalCount >= 0 && goodsList.size() >= totalCount) {
            return;
        }

        // A refresh or an unknown total restarts at page 1; otherwise the page after the last one
        // the server reported. Trace: the first call asks for page 1, the response sets pageNo 1
        // and totalCount 25, and the next call asks for page 2.
        int pageIndex = refresh || totalCount < 0 ? 1 : pageNo + 1;
        new ProductListRequest(interactToken, pageIndex, PAGE_SIZE, new InteractRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 27, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (o != null) {
                    CCGoodsListModel goodsListModel = (CCGoodsListModel) o;
                    // Paging state comes from the response rather than from pageIndex, so the next
                    // call follows whatever page the server returned.
                    pageNo = goodsListModel.getPageNo();
                    totalCount = goodsListModel.getTotalCount();

                    // The list is cleared only after a successful response, so a failed refresh
                    // keeps the old list.
                    if (refresh) {
                        goodsList.clear();
                    }

                    List<CCGoodsModel> list = goodsListModel.getGoodsList();
                    goodsList.addAll(list);
                    if (listener != null) {
                        // Passes the whole accumulated list, not just the new page, together with
                        // the server total.
                        listener.onCommerceList(totalCount, goodsList);
                    }


                    // 返回商品列表后，以逗号拼接的商品id进行上报
                    if (list != null) {
                        // Joins the ids of this page only, with no trailing comma: ids a, b and c
                        // give "a,b,c"; an empty page gives an empty string, which is still
                        // reported.
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                sb.append(list.get(i).getId());
                            } else {
                                sb.append(list.get(i).getId() + ",");
                            }
                        }
                        // Sent as a click report, with the joined ids as the product id and the
                        // fields stored by setToken.
                        CommodityReporter.reportCommodityClick(roomId, appId, userId, userName, sb.toString());
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 28, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    @Override
    public void getGoods(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 20, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The detail result goes to onCommerce unchanged; goodsList is not updated.
        new ProductDetailRequest(interactToken, id, new InteractRequestCallback<CCGoodsModel>() {
            @Override
            public void onSuccess(CCGoodsModel ccGoodsModel) {
                if (PatchProxy.proxy(new Object[]{ccGoodsModel}, this, changeQuickRedirect, false, 29, new Class[]{CCGoodsModel.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (listener != null) {
                    listener.onCommerce(ccGoodsModel);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 30, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    @Override
    public void getGoodsLink(int type, String id) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), id}, this, changeQuickRedirect, false, 21, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // 商品链接上报
        if (type == 0) {
            // Type 0 sends a buy report and type 1 an expose report; any other type sends no
            // report but still fetches the link.
            CommodityReporter.reportCommodityBuy(roomId, appId, userId, userName, id);
        } else if (type == 1) {
            CommodityReporter.reportCommodityExpose(roomId, appId, userId, userName, id);
        }


        // The link is requested whatever the type; the resulting string goes to onGoodsLink and a
        // failure message to onFail.
        new ProductLinkRequest(interactToken, id, new InteractRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 31, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (listener != null) {
                    listener.onGoodsLink(s);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 32, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    @Override
    public void onConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.e(TAG, "onConnect");
        if (listener != null) {
            listener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.e(TAG, "onConnectFailure");
        if (listener != null) {
            listener.onConnectFailure();
        }
    }

    @Override
    public void onResult(String event, String result) {
        if (PatchProxy.proxy(new Object[]{event, result}, this, changeQuickRedirect, false, 26, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.e(TAG, "onResult  result = " + result);
        // Events are ignored without a listener, since both branches only notify it.
        if (listener != null && event != null) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                // The payload is nested: the data field is read as a string and parsed again, so a
                // missing data field or one that is not JSON object text throws and is caught
                // below.
                String data = jsonObject.optString("data");
                JSONObject jsonData = new JSONObject(data);
                CCGoodsModel goodsModel = new CCGoodsModel(jsonData);

                // A push notifies the listener and sends a show report for the product; a delete
                // only notifies; any other event name is parsed and then ignored.
                if (event.equals(PUSH_EVENT)) {
                    listener.onCommercePush(goodsModel.getId());

                    // 商品展示上报
                    CommodityReporter.reportCommodityShow(roomId, appId, userId, userName, "" + goodsModel.getId());

                } else if (event.equals(PUSH_DEL_EVENT)) {
                    listener.onCommercePushDel(goodsModel.getId());
                }
            } catch (JSONException e) {
                // A malformed payload only prints its stack trace; the listener hears nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Last page number the server returned; getGoodsList reads it only once totalCount is known,
     * and only its success callback writes it.
     */
    private int pageNo = 1;
}
