// Stand-in for the CC interaction SDK's connection manager type (com.bokecc.interact.manager.
// InteractManager), with the members InteractSocketManager implements.
package com.bokecc.interact.manager;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;

public interface InteractManager {

    void registEvent(String key, String host, String userId, String roomId, InteractListener listener, ModelCallBack callBack);

    void releaseEvent(String key);

    void reConnect();
}
