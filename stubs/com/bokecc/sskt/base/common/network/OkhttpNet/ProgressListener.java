// Stand-in for the small-class SDK upload/download progress listener
// (com.bokecc.sskt.base.common.network.OkhttpNet.ProgressListener): only handed to the progress bodies.
package com.bokecc.sskt.base.common.network.OkhttpNet;

public interface ProgressListener {
}
