// Stand-in for the CC live SDK's offline replay package check
// (com.bokecc.sdk.mobile.live.replay.data.local.ReplayZipChecker). The packed format it reads is
// handled by a native library that is not part of this build; a directory without a meta.json is
// reported as the packed kind (2), one with it as plain (1).
package com.bokecc.sdk.mobile.live.replay.data.local;

import java.io.File;

public class ReplayZipChecker {

    public static int checkZipType(String path) {
        return new File(path, "meta.json").exists() ? 1 : 2;
    }
}
