/*
 * Work unit run by a MetaDataJob when its run method calls execute.
 */
package com.bokecc.doc.docsdk.core.replaymeta.job;

public interface JobCallback {
    // 执行
    void execute();
}
