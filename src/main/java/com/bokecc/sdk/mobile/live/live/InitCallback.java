package com.bokecc.sdk.mobile.live.live;

@Deprecated
public interface InitCallback {
    /**
     * Receives the init outcome; true means initialization finished successfully.
     */
    public void onInitFinished(boolean result);
}
