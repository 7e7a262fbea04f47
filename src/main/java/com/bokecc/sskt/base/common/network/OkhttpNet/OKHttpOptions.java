/*
 * Describes one HTTP request: its URL, a GET or POST method, a parameter map and the kind of POST
 * body. Because the constructor is private, instances come only from OKHttpOptionsBuilder or
 * clone. The builder collects values through chained setters, and build checks that a URL is
 * present before copying the builder's fields into a new options object. Both clone and build hand
 * over the params map by reference, so objects made from one another share the same map.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.R;

import java.util.HashMap;
import java.util.Map;

public class OKHttpOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String url;

    /**
     * The GET default holds only after the constructor runs; build overwrites it with the
     * builder's value.
     */
    private int method = GET;

    private Map<String, Object> params;

    private int postType = POST_JSON;

    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * POST_JSON is 0, so a builder whose postType is never set yields POST_JSON.
     */
    public static final int POST_JSON = 0;
    public static final int POST_FROM = 1;

    private OKHttpOptions(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getPostType() {
        return postType;
    }

    @Override
    public OKHttpOptions clone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], OKHttpOptions.class);
        if (proxy.isSupported) {
            return (OKHttpOptions) proxy.result;
        }
        OKHttpOptions options = new OKHttpOptions(url);
        options.method = this.method;
        options.postType = this.postType;
        // The map is shared, not copied, so a put through either object's params shows in both.
        options.params = this.params;
        return options;
    }

    public static class OKHttpOptionsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String url;

        private int method;

        private Map<String, Object> params;

        private int postType;

        public OKHttpOptionsBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OKHttpOptionsBuilder method(int method) {
            this.method = method;
            return this;
        }

        public OKHttpOptionsBuilder param(String key, String value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 932, new Class[]{String.class, String.class}, OKHttpOptionsBuilder.class);
            if (proxy.isSupported) {
                return (OKHttpOptionsBuilder) proxy.result;
            }
            // Creates the map lazily under a lock on the builder; once the map exists, the outer
            // null check skips the lock. Values are stored as Strings, although the map holds
            // Object.
            if (null == params) {
                synchronized (this) {
                    if (null == params) {
                        params = new HashMap<String, Object>();
                    }
                }
            }
            params.put(key, value);
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 933, new Class[]{Map.class}, OKHttpOptionsBuilder.class);
            if (proxy.isSupported) {
                return (OKHttpOptionsBuilder) proxy.result;
            }
            // With no map yet, the caller's map itself is adopted, so later param calls write into
            // it. Otherwise the caller's entries are merged in, and their values replace any
            // existing ones for the same key.
            if (null == this.params) {
                this.params = params;
            } else {
                this.params.putAll(params);
            }
            return this;
        }

        public OKHttpOptionsBuilder postType(int postType) {
            this.postType = postType;
            return this;
        }

        public OKHttpOptions build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 934, new Class[0], OKHttpOptions.class);
            if (proxy.isSupported) {
                return (OKHttpOptions) proxy.result;
            }
            // Both a null and an empty URL are rejected with a NullPointerException, whose message
            // comes from a string resource.
            if (TextUtils.isEmpty(this.url)) {
                throw new NullPointerException(Tools.getString(R.string.cc_error_url_no_init));
            }

            OKHttpOptions options = new OKHttpOptions(url);
            options.method = this.method;
            options.postType = this.postType;
            options.params = this.params;
            return options;
        }
    }

}
