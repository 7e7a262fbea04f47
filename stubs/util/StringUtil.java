package util;

/**
 * Stand-in for the SuperPlayer module's util.StringUtil (part of the unserved Tencent player demo
 * module): the play sign of the current file and the player's play and full-screen flags, shared
 * between the app and the player.
 */
public class StringUtil {
    public static String sign;
    public static boolean isPlay;
    public static boolean isFULL;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
