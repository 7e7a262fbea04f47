// Stand-in for the Aliyun player's URL source (com.aliyun.player.source.UrlSource).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.aliyun.player.source;

public class UrlSource {
    public void setUri(String uri) {
    }
}
