// Stand-in for DSBridge-Android, X5 variant (wendu.dsbridge, JitPack only): an X5 WebView with the
// DSBridge protocol. The page calls native objects added with addJavascriptObject through
// window._dsbridge.call("namespace.method", "{data, _dscbstub}"); native code calls page handlers
// with callHandler, and the page answers through "_dsb.returnValue".
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends com.tencent.smtt.sdk.WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addInternalJavascriptObject();
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return callNative(methodName, argStr);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /**
     * The call is evaluated at once, whereas DSBridge holds such calls until the page reports it
     * is ready (dsinit). An early call here therefore reaches a page without
     * _handleMessageFromNative and is dropped by the guard.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = callID++;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        JSONObject call = new JSONObject();
        try {
            call.put("method", method);
            call.put("callbackId", id);
            call.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + call + ")");
    }

    /**
     * Only returnValue is offered under _dsb here; DSBridge's own internal object also answers
     * calls such as hasNativeMethod and dsinit.
     */
    private void addInternalJavascriptObject() {
        addJavascriptObject(new Object() {
            @JavascriptInterface
            @SuppressWarnings("unchecked")
            public void returnValue(Object arg) throws JSONException {
                JSONObject obj = (JSONObject) arg;
                int id = obj.getInt("id");
                boolean complete = obj.optBoolean("complete", true);
                OnReturnValue handler = handlerMap.get(id);
                if (handler != null) {
                    handler.onValue(obj.opt("data"));
                    if (complete) {
                        handlerMap.remove(id);
                    }
                }
            }
        }, "_dsb");
    }

    private void evaluate(String script) {
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /**
     * A missing namespace or method, or a failed call, gives only code -1 with no data here, while
     * DSBridge also returns an error message.
     */
    private String callNative(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr);
            Object arg = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            Method async = find(target, name, true);
            if (async != null) {
                async.setAccessible(true);
                async.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        answer(callback, retValue, true);
                    }

                    @Override
                    public void complete() {
                        answer(callback, null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        answer(callback, value, false);
                    }
                });
                ret.put("code", 0);
                return ret.toString();
            }
            Method sync = find(target, name, false);
            if (sync != null) {
                sync.setAccessible(true);
                Object value = sync.getParameterTypes().length == 0 ? sync.invoke(target) : sync.invoke(target, arg);
                ret.put("code", 0);
                ret.put("data", value);
            }
        } catch (Exception e) {
            android.util.Log.e("DWebView", "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    private static Method find(Object target, String name, boolean async) {
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            Class<?>[] p = m.getParameterTypes();
            if (async && p.length == 2 && p[1] == CompletionHandler.class) {
                return m;
            }
            if (!async && p.length <= 1) {
                return m;
            }
        }
        return null;
    }

    private void answer(String callback, Object value, boolean complete) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("code", 0);
            data.put("data", value);
            String encoded = URLEncoder.encode(data.toString(), "UTF-8").replaceAll("\\+", "%20");
            String script = "try{" + callback + "(JSON.parse(decodeURIComponent(\"" + encoded + "\")).data);"
                    + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
            evaluate(script);
        } catch (Exception e) {
            android.util.Log.e("DWebView", "answer failed", e);
        }
    }
}
