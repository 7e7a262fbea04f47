/*
 * Supplies the frame bitmaps for a red-packet animation, decoding mipmap resources and scaling
 * them to the public width and height, or to 130% of them for the enlarged type. getFrameBitmap
 * turns a box's tick index into a frame of the closed or open sequence and hands the resource id
 * to loadScaledBitmap, which caches results by that id until clearCache. The icon and time
 * background are decoded once at fixed sizes and kept apart from that cache. width and height must
 * be set before frames are loaded.
 */
package com.bokecc.redpacket.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bokecc.redpacket.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedPacketBitmaps {
    public static final int TYPE_FIXED = 1;
    public static final int TYPE_NONE = 5;
    public static final int TYPE_ENLARGED = 7;

    /**
     * Target size for frames; createScaledBitmap rejects zero or negative sizes, so both must be
     * positive before loading.
     */
    public int width;
    public int height;

    /**
     * Keyed by resource id alone, so whichever size a frame was first scaled to is what every
     * later call gets.
     */
    private Map<Integer, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    public final int[] closedFrames = {
            R.mipmap.red_oacket0, R.mipmap.red_oacket1,  R.mipmap.red_oacket2,  R.mipmap.red_oacket3, R.mipmap.red_oacket4,
            R.mipmap.red_oacket5, R.mipmap.red_oacket6, R.mipmap.red_oacket7, R.mipmap.red_oacket8, R.mipmap.red_oacket9,
            R.mipmap.red_oacket10
    };




    public final int[] openFrames = {
            R.mipmap.red_packet_open1, R.mipmap.red_packet_open2, R.mipmap.red_packet_open3, R.mipmap.red_packet_open4, R.mipmap.red_packet_open5,
            R.mipmap.red_packet_open6, R.mipmap.red_packet_open7, R.mipmap.red_packet_open8, R.mipmap.red_packet_open9, R.mipmap.red_packet_open10,
            R.mipmap.red_packet_open11, R.mipmap.red_packet_open12
    };

    public final int[] emptyFrames = new int[0];

    private Bitmap iconBitmap;

    private Bitmap timeBgBitmap;



    /**
     * Returns null without caching when the box type is neither fixed nor enlarged. Example: width
     * 200, height 100, enlarged gives 260 x 130.
     */
    public Bitmap loadScaledBitmap(int frame, Resources resources, BoxInfo boxInfo) {
        Bitmap bitmap = null;
        if(bitmapCache.containsKey(frame)){
            bitmap = bitmapCache.get(frame);
        } else {
            if (boxInfo.type == TYPE_FIXED ) {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, frame), width, height, true);
            } else if (boxInfo.type == RedPacketBitmaps.TYPE_ENLARGED) {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, frame), width * 130 / 100, height * 130 / 100, true);
            }
            if (bitmap != null) {
                bitmapCache.put(frame, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Kept outside bitmapCache, so clearCache does not drop it; its 600 x 600 size ignores width
     * and height.
     */
    public Bitmap getTimeBackground(Resources resources) {
        if (timeBgBitmap == null) {
            timeBgBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.mipmap.red_packet_time_bg), 600, 600, true);
        }
        return timeBgBitmap;
    }

    public void clearCache() {
        bitmapCache.clear();
    }

    /**
     * frameGap is how many ticks each frame lasts; a frameGap of zero throws ArithmeticException.
     */
    public Bitmap getFrameBitmap(BoxInfo boxInfo, Resources resources, int frameGap) {
        int index = boxInfo.getIndex();
        if (boxInfo.getType() == TYPE_FIXED) {
            // Example: frameGap 3, index 34 gives 11, past the last of the 11 closed frames, so
            // frame 0 is drawn and the box index is reset to -1.
            index = index / frameGap;
            if (index > closedFrames.length - 1) {//关闭状态动画结束，隐藏起来，再次唤醒要重新播放
                index = 0;
                boxInfo.setIndex(-1);
            }
            return loadScaledBitmap(closedFrames[index], resources, boxInfo);
        } else if (boxInfo.getType() == TYPE_NONE) {

            // emptyFrames is a final empty array, so this type returns null.
            if (emptyFrames.length == 0) {
                return null;
            }
            index = Math.min(index, emptyFrames.length - 1);

            return loadScaledBitmap(emptyFrames[index], resources, boxInfo);
        } else if (boxInfo.getType() == TYPE_ENLARGED) {
            index = index / frameGap;

            // The open sequence stops on its last frame: frameGap 2, index 30 gives 15, clamped to
            // 11.
            index = Math.min(index, openFrames.length - 1);

            return loadScaledBitmap(openFrames[index], resources, boxInfo);
        }

        return null;
    }

    /**
     * Decoded once at 114 x 144; later calls reuse the bitmap whatever resources are passed.
     */
    public Bitmap getIconBitmap(Resources resources) {
        if (iconBitmap == null) {
            iconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.mipmap.red_packet_icon), 114, 144, true);
        }
        return iconBitmap;
    }
}
