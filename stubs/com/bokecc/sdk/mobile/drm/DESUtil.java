// Stand-in for the CC SDK's DRM key holder (com.bokecc.sdk.mobile.drm.DESUtil): keeps the token the
// replay engine sets for the DRM proxy.
package com.bokecc.sdk.mobile.drm;

public class DESUtil {
    public static String token;
}
