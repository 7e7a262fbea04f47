/*
 * Loads, scales and caches the frame bitmaps for falling and tapped items, and picks the frame for
 * an item from its counter and type. The renderer sets the item size, calls getCurrentBitmao each
 * frame, and clears the cache at the end of each pass or on halt.
 */
package com.bokecc.livemodule.view.redpacket;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bokecc.livemodule.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedPacketRes {

    /**
     * Keyed by resource id. Each image is decoded and scaled once until clear.
     */
    private Map<Integer, Bitmap> mBitmapMap = new ConcurrentHashMap<>();

    public static final int TYPE_PACKET = 1;
    public static final int TYPE_BOOM = 5;
    public static final int TYPE_GIFT = 7;
    /**
     * Set by the renderer. Packet bitmaps use this size and gift bitmaps 130% of it.
     */
    public int defaultWidth;
    public int defaultHeight;


    public final int[] NORMAL_LIST = {R.mipmap.red_oacket0, R.mipmap.red_oacket1, R.mipmap.red_oacket2,
            R.mipmap.red_oacket3, R.mipmap.red_oacket4, R.mipmap.red_oacket5, R.mipmap.red_oacket6,
            R.mipmap.red_oacket7, R.mipmap.red_oacket8, R.mipmap.red_oacket9, R.mipmap.red_oacket10};
    public final int[] GIFT_LIST = {R.mipmap.red_packet_open1, R.mipmap.red_packet_open2, R.mipmap.red_packet_open3,
            R.mipmap.red_packet_open4, R.mipmap.red_packet_open5, R.mipmap.red_packet_open6, R.mipmap.red_packet_open7,
            R.mipmap.red_packet_open8, R.mipmap.red_packet_open9, R.mipmap.red_packet_open10, R.mipmap.red_packet_open11,
            R.mipmap.red_packet_open12};

    public final int[] NO_LIST = {};


    /**
     * On a miss, decodes and scales by the item's type. Other types yield null and cache nothing.
     * The key ignores type, so an image keeps the scale of whichever type loaded it first.
     */
    public Bitmap getBitmapFromRes(int bitmapRes, Resources resources, BoxInfo boxInfo) {
        Bitmap bitmap = null;
        if (mBitmapMap.containsKey(bitmapRes)) {
            bitmap = mBitmapMap.get(bitmapRes);
        } else {
            if (boxInfo.type == TYPE_PACKET)
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, bitmapRes), defaultWidth, defaultHeight, true);
            else if (boxInfo.type == TYPE_GIFT)
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, bitmapRes), defaultWidth * 130 / 100, defaultHeight * 130 / 100, true);

            if (bitmap != null)
                mBitmapMap.put(bitmapRes, bitmap);
        }
        return bitmap;
    }


    public void clear() {
        mBitmapMap.clear();
    }

    public Bitmap getCurrentBitmao(BoxInfo boxInfo, Resources resources, int rate) {
        int i = boxInfo.getmIndex();

        if (boxInfo.getType() == TYPE_PACKET) {
            // With rate 2, counter 22 gives index 11, past the last image. That wraps to image 0
            // and sets the counter to -1, so the next addIndex returns 0 and the loop restarts.
            int index = i / rate;
            if (index > NORMAL_LIST.length - 1) {
                index = 0;
                boxInfo.setmIndex(-1);
            }
            return getBitmapFromRes(NORMAL_LIST[index], resources, boxInfo);
        } else if (boxInfo.getType() == TYPE_BOOM) {
            if (i > NO_LIST.length - 1) {
                i = NO_LIST.length - 1;
            }
            return getBitmapFromRes(NO_LIST[i], resources, boxInfo);
        } else if (boxInfo.getType() == TYPE_GIFT) {
            // Gifts stop on their last image instead of looping. With rate 6, counter 72 gives 12,
            // which clamps to 11.
            int index = i / rate;
            if (index > GIFT_LIST.length - 1) {
                index = GIFT_LIST.length - 1;
            }
            return getBitmapFromRes(GIFT_LIST[index], resources, boxInfo);
        } else
            return null;
    }
}
