/*
 * Holds the state of one falling item: its prize data, its type, a frame counter for its image
 * animation, and an x/y position that the renderer keeps adding to each frame and tests against
 * taps.
 */
package com.bokecc.livemodule.view.redpacket;

public class BoxInfo {

    // 红包/礼物封面
    private int awardId;
    public String prizeName;
    public int amount;

    // 当前图片的index
    private int mIndex = -1;

    /**
     * Pre-increments, so the first call after construction returns 0.
     */
    public int addIndex() {
        return ++mIndex;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    // 随机坐标
    private float mX;
    private float mY;

    // 类型
    public int type = RedPacketRes.TYPE_PACKET;

    public int getAwardId() {
        return awardId;
    }

    /**
     * Changing to a different type restarts the counter at 0, so the new animation plays from its
     * first frame. Setting the same type keeps the counter.
     */
    public void setType(int type) {
        if (this.type != type) {
            mIndex = 0;
        }
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Offsets add up, so nextX(0) only reads the current x. For example, mX 100 followed by
     * nextX(20) gives 120.
     */
    public float nextX(int x) {
        this.mX += x;
        return mX;
    }

    public float nextY(float y) {
        this.mY += y;
        return mY;
    }

    /**
     * (mX, mY) is the top-left corner, and the bounds are strict, so a tap exactly on an edge
     * counts as outside.
     */
    public boolean isInArea(int clickX, int clickY, int width, int height) {
        boolean inWidth = clickX > mX && clickX < mX + width;
        boolean inHeight = clickY > mY && clickY < mY + height;
        return inWidth && inHeight;
    }

    @Override
    public String toString() {
        return "BoxInfo{" +
                "awardId=" + awardId +
                ", prizeName='" + prizeName + '\'' +
                ", amount=" + amount +
                ", mIndex=" + mIndex +
                ", mX=" + mX +
                ", mY=" + mY +
                ", type=" + type +
                '}';
    }
}
