// Stand-in for the questionnaire's file helper (com.bokecc.questionnaire.ui.utils.FileUtil): the
// cache folder and cached pictures HtmlImageGetter uses.
package com.bokecc.questionnaire.ui.utils;

import android.graphics.drawable.Drawable;

import java.io.File;

public class FileUtil {

    public static void createPath(String path) {
        new File(path).mkdirs();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static Drawable getImageDrawable(String path) {
        return Drawable.createFromPath(path);
    }
}
