/*
 * Holds the mutable state of one box that RedPacketRender drops down the screen. Its position is
 * built up only by relative moves, and it carries a type code that the hit test and the draw loop
 * switch on. It also keeps a frame index that the draw loop advances each frame and that resets
 * when the type changes.
 */
package com.bokecc.redpacket.ui.view;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class BoxInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type = 1;
    public String prizeName;
    public int amount;
    private int awardId;
    /**
     * Starts at -1 so the first nextIndex() returns 0.
     */
    private int index = -1;
    private float posX;
    private float posY;

    public int nextIndex() {
        return ++index;
    }

    public int getAwardId() {
        return awardId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "BoxInfo{" +
                "awardId=" + awardId +
                ", prizeName='" + prizeName + '\'' +
                ", amount=" + amount +
                ", mIndex=" + index +
                ", mX=" + posX +
                ", mY=" + posY +
                ", type=" + type +
                '}';
    }

    /**
     * Resets the index to 0 only when the type actually changes, so the next nextIndex() returns
     * 1; setting the same type again keeps the animation count running.
     */
    public void setType(int state) {
        if (type != state) {
            index = 0;
        }
        type = state;
    }

    public int getType() {
        return type;
    }

    public BoxInfo() {
    }

    /**
     * @param x move distance pixels
     * @return current X position
     */
    public float moveX(int x) {
        posX += x;
        return posX;
    }

    /**
     * @param y move distance pixels
     * @return current Y position
     */
    public float moveY(float y) {
        posY += y;
        return posY;
    }

    public boolean containsPoint(int ex, int ey, int width, int height) {
        // Bounds are strict: a box at (414, 300) with a 252-pixel size takes a touch at (500, 400)
        // but not one at x 414 or x 666.
        boolean containsX = ex > posX && ex < posX + width;
        boolean containsY = ey > posY && ey < posY + height;
        return containsX && containsY;
    }
}
