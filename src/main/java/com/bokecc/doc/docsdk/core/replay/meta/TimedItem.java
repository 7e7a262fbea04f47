/*
 * Items that carry a timestamp, which getTime returns as an int.
 */
package com.bokecc.doc.docsdk.core.replay.meta;

public interface TimedItem {

    /**
     * 时间戳
     */
    int getTime();
}
