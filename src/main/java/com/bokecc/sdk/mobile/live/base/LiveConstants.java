/*
 * Abstract holder of one private library name constant; cannot be instantiated directly.
 */
package com.bokecc.sdk.mobile.live.base;

public abstract class LiveConstants {

    private static final String LIBRARY_NAME = "DWLiveBase";
}
