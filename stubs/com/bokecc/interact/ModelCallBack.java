// Stand-in for the CC interaction SDK's event callback (com.bokecc.interact.ModelCallBack): the
// interaction socket hands each pushed event, by name, with its payload as text.
package com.bokecc.interact;

public interface ModelCallBack {

    void onResult(String event, String result);
}
