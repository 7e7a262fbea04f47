// Stand-in for TUIChat's TUIChatConfigs (com.tencent.qcloud.tuikit.tuichat.config): the chat kit's
// one set of settings.
package com.tencent.qcloud.tuikit.tuichat.config;

public class TUIChatConfigs {

    private static final TUIChatConfigs CONFIGS = new TUIChatConfigs();
    private static final GeneralConfig GENERAL_CONFIG = new GeneralConfig();

    public static TUIChatConfigs getConfigs() {
        return CONFIGS;
    }

    public static GeneralConfig getGeneralConfig() {
        return GENERAL_CONFIG;
    }
}
