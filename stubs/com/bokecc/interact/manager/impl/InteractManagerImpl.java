// Stand-in for the CC interaction SDK's shared connection manager (com.bokecc.interact.manager.impl.
// InteractManagerImpl): the one InteractSocketManager of the process, which the vote,
// questionnaire, red-packet and commerce modules register their events with.
package com.bokecc.interact.manager.impl;

public class InteractManagerImpl extends InteractSocketManager {

    private static final InteractManagerImpl INSTANCE = new InteractManagerImpl();

    public static InteractManagerImpl getInstance() {
        return INSTANCE;
    }

    public void release(String key) {
        releaseEvent(key);
    }
}
