/*
 * Callbacks for the start, for opening a packet with a token and sign id, and for the end with a
 * message.
 */
package com.bokecc.redpacket.ui.view;

public interface RedPacketStateListener {
    void onStart();

    void openRedPacket(String token, String redPacketSignId);

    void onEnd(String message);
}
