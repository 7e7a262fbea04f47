/*
 * Builds a tree of card parts from a JSON layout and paints single nodes onto a Canvas. The
 * constructor reads position, size, color and text settings from one object, then recurses into a
 * fixed set of child keys, giving each child a hyphen-joined name, a layer level and a draw kind.
 * Every node shares the scale rate and the same two Paint objects passed to the root, so draw sets
 * size and color on them each time before painting. Callers fill a node's body text or bitmap,
 * then call draw, which multiplies every coordinate by rate.
 */
package com.bokecc.invitationcard.pojo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.bokecc.interact.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Element {

    private static final String TAG = "Element";

    /**
     * Layer levels: children built from the bg key get LAYER_ELEMENT_BG and every other child key
     * gets LAYER_ELEMENT; LAYER_BACKGROUND is not assigned by this constructor.
     */
    public static final int LAYER_BACKGROUND = 0;
    public static final int LAYER_ELEMENT_BG = 1;
    public static final int LAYER_ELEMENT = 2;

    /**
     * Draw kinds switched on in draw. Multi-text and circle draw nothing, and the container value,
     * which is also the default, matches no case, so such nodes only group children.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_MULTI_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_RECT = 3;
    public static final int TYPE_CIRCLE = 4;
    public static final int TYPE_CONTAINER = -1;

    private String name;
    /**
     * Scale factor applied at draw time to positions, sizes, font size and radius. Children
     * receive the rate given to their parent's constructor; setRate later changes only this node.
     */
    private float rate = 1f;
    /**
     * Defaults to TYPE_IMAGE's value, 2, which equals LAYER_ELEMENT; it stays so when the
     * constructor returns early on null JSON.
     */
    private int layerLevel = TYPE_IMAGE;
    private int drawType = TYPE_CONTAINER;
    /**
     * These paints are handed unchanged to every child, so all nodes share them and each draw
     * overwrites their size or color.
     */
    private TextPaint textPaint;
    private Paint otherPaint;

    /**
     * Layout values in unscaled units, read from JSON keys of the same names; an absent key leaves
     * 0 or null.
     */
    protected int width;
    protected int height;
    protected int y;
    protected int x;
    protected String color;
    protected int top;
    protected int fontWeight;
    protected int fontSize;
    protected int maxLen;
    protected int lineHeight;
    protected int radius;
    protected String textAlign;

    /**
     * Children are added in the order the constructor checks keys, not JSON order: content,
     * qrCode, user, line, title, description, time, bg, code, label, avatar, name.
     */
    protected List<Element> children = new ArrayList<>();

    /**
     * Text painted by TYPE_TEXT nodes; draw turns a null body into an empty string first.
     */
    protected String body;
    protected boolean show = true;
    /**
     * Image painted by TYPE_IMAGE nodes; nothing is drawn while it is null.
     */
    protected Bitmap bitmap;

    protected Element parent;

    public Element(Element parent, String name, float rate, int layerLevel, int drawType,
                   TextPaint textPaint, Paint otherPaint, JSONObject json) throws JSONException {
        // A null JSON object returns before any field is assigned, so parent, name and paints stay
        // null and drawType stays container, which makes draw paint nothing.
        if (json == null) {
            return;
        }
        this.parent = parent;
        this.name = name;
        this.rate = rate;
        this.layerLevel = layerLevel;
        this.drawType = drawType;
        this.textPaint = textPaint;
        this.otherPaint = otherPaint;
        // has() is checked first so an absent key keeps the field default; a present value that
        // optInt cannot convert becomes 0.
        if (json.has("width")) {
            this.width = json.optInt("width");
        }
        if (json.has("height")) {
            this.height = json.optInt("height");
        }
        if (json.has("y")) {
            this.y = json.optInt("y");
        }
        if (json.has("x")) {
            this.x = json.optInt("x");
        }
        if (json.has("color")) {
            this.color = json.optString("color");
        }
        if (json.has("top")) {
            this.top = json.optInt("top");
        }
        if (json.has("fontWeight")) {
            this.fontWeight = json.optInt("fontWeight");
        }
        if (json.has("fontSize")) {
            this.fontSize = json.optInt("fontSize");
        }
        if (json.has("maxLen")) {
            this.maxLen = json.optInt("maxLen");
        }
        if (json.has("lineHeight")) {
            this.lineHeight = json.optInt("lineHeight");
        }
        if (json.has("radius")) {
            this.radius = json.optInt("radius");
        }
        if (json.has("textAlign")) {
            this.textAlign = json.optString("textAlign");
        }

        // Only object values become children: optJSONObject returns null for a string or number
        // under the key, and that key is then skipped.
        if (json.has("content")) {
            JSONObject contentJson = json.optJSONObject("content");
            if (contentJson != null) {
                // content, qrCode and user become containers that paint nothing themselves and
                // only hold their own children.
                Element element = new Element(this, getChildName("content"), rate,
                        LAYER_ELEMENT, TYPE_CONTAINER, textPaint,
                        otherPaint, contentJson);
                children.add(element);
            }
        }
        if (json.has("qrCode")) {
            JSONObject qrCodeJson = json.optJSONObject("qrCode");
            if (qrCodeJson != null) {
                Element element = new Element(this, getChildName("qrCode"), rate,
                        LAYER_ELEMENT, TYPE_CONTAINER, textPaint,
                        otherPaint, qrCodeJson);
                children.add(element);
            }
        }
        if (json.has("user")) {
            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                Element element = new Element(this, getChildName("user"), rate,
                        LAYER_ELEMENT, TYPE_CONTAINER, textPaint,
                        otherPaint, userJson);
                children.add(element);
            }
        }
        // line becomes a rounded rectangle painted with its color and radius.
        if (json.has("line")) {
            JSONObject lineJson = json.optJSONObject("line");
            if (lineJson != null) {
                Element element = new Element(this, getChildName("line"), rate,
                        LAYER_ELEMENT, TYPE_RECT, textPaint,
                        otherPaint, lineJson);
                children.add(element);
            }
        }
        if (json.has("title")) {
            JSONObject titleJson = json.optJSONObject("title");
            if (titleJson != null) {
                Element element = new Element(this, getChildName("title"), rate,
                        LAYER_ELEMENT, TYPE_TEXT, textPaint,
                        otherPaint, titleJson);
                children.add(element);
            }
        }
        if (json.has("description")) {
            JSONObject descJson = json.optJSONObject("description");
            if (descJson != null) {
                Element element = new Element(this, getChildName("description"), rate,
                        LAYER_ELEMENT, TYPE_TEXT, textPaint,
                        otherPaint, descJson);
                children.add(element);
            }
        }
        if (json.has("time")) {
            JSONObject timeJson = json.optJSONObject("time");
            if (timeJson != null) {
                Element element = new Element(this, getChildName("time"), rate,
                        LAYER_ELEMENT, TYPE_TEXT, textPaint,
                        otherPaint, timeJson);
                children.add(element);
            }
        }
        // bg gets the element-background layer so callers can sort it below its sibling elements.
        if (json.has("bg")) {
            JSONObject bgJson = json.optJSONObject("bg");
            if (bgJson != null) {
                Element element = new Element(this, getChildName("bg"), rate,
                        LAYER_ELEMENT_BG, TYPE_RECT, textPaint, otherPaint, bgJson);
                children.add(element);
            }
        }
        // code and avatar become images, which paint only after setBitmap has supplied a bitmap.
        if (json.has("code")) {
            JSONObject codeJson = json.optJSONObject("code");
            if (codeJson != null) {
                Element element = new Element(this, getChildName("code"), rate,
                        LAYER_ELEMENT, TYPE_IMAGE, textPaint, otherPaint, codeJson);
                children.add(element);
            }
        }
        if (json.has("label")) {
            JSONObject labelJson = json.optJSONObject("label");
            if (labelJson != null) {
                Element element = new Element(this, getChildName("label"), rate,
                        LAYER_ELEMENT, TYPE_TEXT, textPaint, otherPaint, labelJson);
                children.add(element);
            }
        }
        if (json.has("avatar")) {
            JSONObject labelJson = json.optJSONObject("avatar");
            if (labelJson != null) {
                Element element = new Element(this, getChildName("avatar"), rate,
                        LAYER_ELEMENT, TYPE_IMAGE, textPaint, otherPaint, labelJson);
                children.add(element);
            }
        }
        // Here name is a nested object for a text part; a plain string under this key is skipped,
        // and the node's own name comes from the constructor argument.
        if (json.has("name")) {
            JSONObject labelJson = json.optJSONObject("name");
            if (labelJson != null) {
                Element element = new Element(this, getChildName("name"), rate,
                        LAYER_ELEMENT, TYPE_TEXT, textPaint, otherPaint, labelJson);
                children.add(element);
            }
        }
    }

    /**
     * Prefixes the key with this node's name and a hyphen, e.g. parent user with key avatar gives
     * user-avatar; a node whose name is the empty string yields just avatar.
     */
    private String getChildName(String name) {
        return (!"".equals(this.name) ? this.name + "-" : "") + name;
    }

    /**
     * Paints only this node and never its children, so the caller walks the tree and calls draw on
     * each node, in whatever layer order it needs.
     */
    public void draw(Canvas canvas) {
        LogUtils.i(TAG, "draw name:"+name);
        if (!isShow()) {
            return;
        }
        // StaticLayout needs non-null text, so a missing body is drawn as nothing.
        if (this.body == null) {
            this.body = "";
        }
        switch (drawType) {
            case TYPE_TEXT:
                // Color.parseColor throws IllegalArgumentException on an unrecognized color
                // string. The layout wraps at width*rate and centers only when textAlign is
                // exactly center; e.g. rate 0.5, width 600, fontSize 32 gives a 300 px wrap width
                // and 16 px text.
                textPaint.setTextSize(fontSize * rate);
                textPaint.setColor(Color.parseColor(color));
                StaticLayout staticLayout = new StaticLayout(body, textPaint,
                        (int) (width * rate), "center".equals(textAlign) ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL,
                        1f, 0, false);
                // StaticLayout draws from the origin, so translating to the scaled x, y places it,
                // and restore undoes the shift for later drawing on the same canvas.
                canvas.save();
                canvas.translate(x * rate, y * rate);
                staticLayout.draw(canvas);
                canvas.restore();
                break;
            case TYPE_MULTI_TEXT:
                break;
            case TYPE_IMAGE:
                // The source rect is the whole bitmap and the destination is the scaled box, so
                // the image is stretched to fit: x 10, width 100, rate 2 gives left 20 and right
                // 220.
                if (this.bitmap != null) {
                    canvas.drawBitmap(this.bitmap,
                            new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                            new Rect((int) (x*rate), (int) (y*rate),
                                    (int) ((x + width)*rate), (int) ((y + height)*rate)),
                            otherPaint);
                }
                break;
            case TYPE_RECT:
                otherPaint.setColor(Color.parseColor(color));
                // Corner radius is scaled like the box; radius 0 gives square corners.
                RectF rect = new RectF(x*rate, y*rate, (x+width)*rate, (y+height)*rate);
                canvas.drawRoundRect(rect, radius*rate, radius*rate, otherPaint);
                break;
            case TYPE_CIRCLE:
                break;
        }
    }

    public Element getParent() {
        return parent;
    }

    public List<Element> getChildren() {
        return children;
    }

    /**
     * Changes only this node; children keep the rate they were built with.
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    public int getLayerLevel() {
        return layerLevel;
    }

    public void setLayerLevel(int layerLevel) {
        this.layerLevel = layerLevel;
    }

    public int getDrawType() {
        return drawType;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getTop() {
        return top;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getRadius() {
        return radius;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public String getColor() {
        return color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getBody() {
        return body;
    }

    public void setChildren(List<Element> children) {
        this.children = children;
    }

    public void setParent(Element parent) {
        this.parent = parent;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * True only when y is 0 and top is positive: y 0 with top 40 gives true, y 5 with top 40 gives
     * false, y 0 with top 0 gives false.
     */
    public boolean isUseTop() {
        if (y == 0 && top > 0) {
            return true;
        }
        return false;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }
}
