package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BinaryMessenger (the Flutter engine is not served): carries a channel's
 * method calls between the Dart side and the platform handler. The stand-in passes MethodCall
 * objects as they are, without the binary codec.
 */
public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(MethodCall call, MethodChannel.Result reply);
    }

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
