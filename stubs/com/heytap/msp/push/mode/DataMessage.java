package com.heytap.msp.push.mode;

/**
 * Stand-in for an OPPO (HeyTap) push data message.
 */
public class DataMessage {
}
