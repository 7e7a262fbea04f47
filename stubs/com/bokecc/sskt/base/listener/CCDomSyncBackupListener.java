// Stand-in for the small-class SDK callback CCDomSyncBackupListener: the methods its callers call or implement.
package com.bokecc.sskt.base.listener;

import org.json.JSONArray;

public interface CCDomSyncBackupListener {

    void onDocDomOperationSync(JSONArray domData);
}

