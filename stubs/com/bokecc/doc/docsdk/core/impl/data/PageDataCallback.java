// Stand-in for com.bokecc.doc.docsdk.core.impl.data.PageDataCallback (live SDK internal), written from its callers:
// only the type IDataManager.updateTime takes; nothing in this build calls back through it.
package com.bokecc.doc.docsdk.core.impl.data;

public interface PageDataCallback {
}
