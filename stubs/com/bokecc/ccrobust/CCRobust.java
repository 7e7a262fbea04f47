// Stand-in for the Robust patch loader of the CC interaction modules (com.bokecc.ccrobust.CCRobust),
// for compiling only: the modules probe it with Class.forName and, as when no patch module is
// present, find no class at run time, so loadPatch is never reached. The build keeps the
// com/bokecc/ccrobust classes out of the packaged classes.
package com.bokecc.ccrobust;

import android.content.Context;

public class CCRobust {

    public static void loadPatch(Context context, String patchPackage, String appPackage, String version,
                                 boolean debug, boolean fromNet, CCRobustCallBack callBack) {
    }
}
