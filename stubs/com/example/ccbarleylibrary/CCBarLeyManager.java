// Stand-in for the hands-up module's manager (com.example.ccbarleylibrary.CCBarLeyManager): hands up and
// down go through the small-class room client.
package com.example.ccbarleylibrary;

import com.bokecc.sskt.base.CCAtlasClient;

public class CCBarLeyManager {

    private static CCBarLeyManager instance;

    public static synchronized CCBarLeyManager getInstance() {
        if (instance == null) {
            instance = new CCBarLeyManager();
        }
        return instance;
    }

    public void handsup(CCBarLeyCallBack<Void> callback) {
        CCAtlasClient.getInstance().handsup(callback);
    }

    public void handsDown(CCBarLeyCallBack<Void> callback) {
        CCAtlasClient.getInstance().handsDown(callback);
    }
}
