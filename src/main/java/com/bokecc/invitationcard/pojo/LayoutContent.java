/*
 * Turns a JSON layout tree into a flat, layer-ordered list of drawable elements, fills the named
 * ones with card text and images, and draws them onto a canvas. The constructor does all the work
 * in a fixed order: build the element tree, index the named elements, sort them into drawList,
 * push config values into them, then measure multi-line text and stack chained elements
 * vertically. Measuring must follow the data step because height depends on each element's body,
 * and linking must follow measuring because it reads those heights. draw only replays drawList, so
 * the layout is fixed once construction ends.
 */
package com.bokecc.invitationcard.pojo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LayoutContent";
    /**
     * Named, drawable elements keyed by name; a later element with the same name replaces an
     * earlier one.
     */
    private HashMap<String, Element> elementHashMap = new HashMap<>();
    private Element rootElement;

    private TextPaint textPaint;
    private int mCanvasWidth, mCanvasHeight;
    /**
     * Values of elementHashMap sorted by ascending layer level; draw walks it in order, so higher
     * levels paint over lower ones.
     */
    private ArrayList<Element> drawList = new ArrayList<>();

    public LayoutContent(float rate, InvitationCardConfigBean cardConfigBean, InvitationCardDataBean invitationCardDataBean, JSONObject jsonObject) throws JSONException {
        // With no JSON the object stays empty: textPaint is never created, drawList stays empty
        // and draw paints nothing.
        if (jsonObject == null) return;
        LogUtils.i(TAG,"[LayoutContent]  [rate="+rate+", cardConfigBean, invitationCardDataBean, jsonObject]");

        // This paint is passed into the element tree and is also reused by reCalculateElement for
        // measuring, which changes its text size.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        Paint mPaint = new Paint();

        // The root gets an empty name, so selectElementToMap never indexes it, though its children
        // are still walked.
        rootElement = new Element(null, "", rate, 2, -1, textPaint, mPaint, jsonObject);

        selectElementToMap(rootElement);
        createDrawList();

        setDataToElements(cardConfigBean,invitationCardDataBean, drawList);

        reCalculateElement(drawList, elementHashMap);
    }

    private void createDrawList() {
        // When the patch proxy reports the call as supported, the method returns before its own
        // body runs; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        drawList.clear();
        for (Map.Entry<String, Element> element : elementHashMap.entrySet()) {
            drawList.add(element.getValue());
        }
        // Elements with equal layer levels have no defined order among themselves, because they
        // come from HashMap iteration.
        Collections.sort(drawList, new Comparator<Element>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(Element o1, Element o2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 47, new Class[]{Element.class, Element.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                return o1.getLayerLevel() - o2.getLayerLevel();
            }
        });
    }

    private void reCalculateElement(ArrayList<Element> list, HashMap<String, Element> elementHashMap) {
        if (PatchProxy.proxy(new Object[]{list, elementHashMap}, this, changeQuickRedirect, false, 44, new Class[]{ArrayList.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Element element = list.get(i);
            // Only text elements (draw type 0) allowed more than one line and holding text are
            // measured; all others keep their existing height.
            if (element != null && element.getDrawType() == 0 && element.getMaxLen() > 1 && !TextUtils.isEmpty(element.getBody())) {
                textPaint.setTextSize(element.getFontSize() * element.getRate());
                float dw = element.getWidth() * element.getRate();
                // Measures at screen scale. For example, font size 14 and width 300 at rate 2 give
                // a 28px paint and a 600px wrap width, and a 120px layout height is stored as 120
                // / 2 = 60 in layout units.
                StaticLayout mTextLayout = new StaticLayout(element.getBody(), textPaint, (int) dw, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                element.setHeight((int) (((float) mTextLayout.getHeight()) / element.getRate()));
            }
        }
        // Stacks title, time, line and description below one another, then the QR description
        // below the QR code. Names missing from the map arrive as null and are dropped by
        // RelativeLink, so the chain closes over the gap.
        new RelativeLink(elementHashMap.get("content-title"), elementHashMap.get("content-time"), elementHashMap.get("content-line"), elementHashMap.get("content-description")).link();
        new RelativeLink(elementHashMap.get("qrCode-code"), elementHashMap.get("qrCode-description")).link();
    }

    private String removeHtmlTags(String html) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{html}, this, changeQuickRedirect, false, 41, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Strips script and style blocks with their contents, then any remaining tag, then every
        // whitespace character, so words are joined, then the &nbsp entity with or without its
        // semicolon.
        return html.replaceAll("<script[^>]*?>[\\s\\S]*?</script>", "").replaceAll("<style[^>]*?>[\\s\\S]*?</style>", "").replaceAll("<[^>]+>", "").replaceAll("\\s*", "").replace("&nbsp;", "").replace("&nbsp", "").trim().replaceAll(" ", "");
    }

    private void selectElementToMap(Element element) {
        if (PatchProxy.proxy(new Object[]{element}, this, changeQuickRedirect, false, 46, new Class[]{Element.class}, Void.TYPE).isSupported) {
            return;
        }
        // Elements with an empty name or draw type -1 are not indexed, but their children are
        // still visited; the walk is depth-first, parent before children.
        if (!"".equals(element.getName()) && element.getDrawType() != -1) {
            this.elementHashMap.put(element.getName(), element);
        }
        for (int i = 0; i < element.getChildren().size(); i++) {
            selectElementToMap(element.getChildren().get(i));
        }
    }

    private void setDataToElements(InvitationCardConfigBean cardConfigBean, InvitationCardDataBean invitationCardDataBean, ArrayList<Element> list) {
        if (PatchProxy.proxy(new Object[]{cardConfigBean,invitationCardDataBean, list}, this, changeQuickRedirect, false, 40, new Class[]{InvitationCardConfigBean.class,InvitationCardDataBean.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without both beans no element gets data, so visibility and body stay as the elements
        // were built.
        if (cardConfigBean == null|| invitationCardDataBean == null) return;

        setElementData(elementHashMap.get("content-title"), cardConfigBean.getShowTitle() != 0, cardConfigBean.getTitle());
        setElementData(elementHashMap.get("content-time"), cardConfigBean.getShowTime() != 0, cardConfigBean.getLiveTime());
        String description = removeHtmlTags(cardConfigBean.getDescription());
        setElementData(elementHashMap.get("content-description"), cardConfigBean.getShowDesc() != 0, description);
        setElementData(elementHashMap.get("user-name"), cardConfigBean.getShowName() != 0, cardConfigBean.getNickName());
        // The label follows the name toggle rather than a toggle of its own.
        setElementData(elementHashMap.get("user-label"), cardConfigBean.getShowName() != 0, cardConfigBean.getLabel());

        setElementData(elementHashMap.get("qrCode"), true, cardConfigBean.getQrCodeImgPath());
        setElementData(elementHashMap.get("qrCode-description"), !"".equals(cardConfigBean.getQrCodeDescription()), cardConfigBean.getQrCodeDescription());

        // user-avatar receives the image path here and the bitmap below, both under the same show
        // flag.
        setElementData(elementHashMap.get("user-avatar"), cardConfigBean.getShowHead() != 0, cardConfigBean.getAvatarImgPath());
        setElementBitmap(elementHashMap.get("qrCode-code"), true, cardConfigBean.getQrBitmap());
        setElementBitmap(elementHashMap.get("user-avatar"), cardConfigBean.getShowHead() != 0, cardConfigBean.getAvatarBitmap());

    }

    private void setElementBitmap(Element element, boolean show, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{element, Byte.valueOf(show ? (byte) 1 : 0), bitmap}, this, changeQuickRedirect, false, 43, new Class[]{Element.class, Boolean.TYPE, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Names absent from the layout yield null from the map and are skipped here and in
        // setElementData.
        if (element == null) {
            return;
        }
        element.setShow(show);
        element.setBitmap(bitmap);
    }

    private void setElementData(Element element, boolean show, String data) {
        if (PatchProxy.proxy(new Object[]{element, Byte.valueOf(show ? (byte) 1 : 0), data}, this, changeQuickRedirect, false, 42, new Class[]{Element.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (element == null) {
            return;
        }
        element.setShow(show);
        element.setBody(data);
    }

    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 39, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mCanvasWidth = canvas.getWidth();
        this.mCanvasHeight = canvas.getHeight();
        LogUtils.i("LayoutContent","[draw]  [canvas=("+this.mCanvasWidth+","+this.mCanvasHeight+")]");
        // A canvas with no area is rejected before any element draws.
        if (mCanvasWidth == 0 || mCanvasHeight == 0) {
            LogUtils.i("LayoutContent", "invalid mCanvasWidth or mCanvasHeight");
            return;
        }
        for (int i = 0; i < drawList.size(); i++) {
            drawList.get(i).draw(canvas);
        }
    }
}
