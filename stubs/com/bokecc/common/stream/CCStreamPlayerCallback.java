// Stand-in for the CC SDK's media-player callback (com.bokecc.common.stream.CCStreamPlayerCallback):
// only passed through to the media engine; no member is called.
package com.bokecc.common.stream;

public interface CCStreamPlayerCallback {
}
