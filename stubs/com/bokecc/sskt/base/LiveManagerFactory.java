// Stand-in for the small-class SDK factory (com.bokecc.sskt.base.LiveManagerFactory) that builds the room API client.
package com.bokecc.sskt.base;

public final class LiveManagerFactory {

    private LiveManagerFactory() {
    }

    public static RoomApi createApi() {
        return new RoomApi();
    }
}
