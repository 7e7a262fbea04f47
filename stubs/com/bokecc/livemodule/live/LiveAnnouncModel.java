// Stand-in for com.bokecc.livemodule.live.LiveAnnouncModel (CC live UI module, not served): an
// announcement the room sent, or its removal.
package com.bokecc.livemodule.live;

public class LiveAnnouncModel {
    private final boolean remove;
    private final String announcement;

    public LiveAnnouncModel(boolean remove, String announcement) {
        this.remove = remove;
        this.announcement = announcement;
    }

    public boolean isRemove() {
        return remove;
    }

    public String getAnnouncement() {
        return announcement;
    }
}
