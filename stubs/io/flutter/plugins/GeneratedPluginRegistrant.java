package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Stand-in for Flutter's generated plugin registrant (not available): the stand-in engine has no plugins. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
