// Stand-in for the small-class SDK HTTP response (com.bokecc.sskt.base.common.network.net.EasyResponse): the body text.
package com.bokecc.sskt.base.common.network.net;

public class EasyResponse {

    private final String body;

    public EasyResponse(String body) {
        this.body = body;
    }

    public String string() {
        return body;
    }
}
