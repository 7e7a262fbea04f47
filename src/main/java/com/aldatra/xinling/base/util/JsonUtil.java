package com.aldatra.xinling.base.util;

/**
 * JSON 工具：与 tuicallkit 中的 JsonUtil 为同一份实现（fastjson），这里供基础库与应用使用。
 */
public class JsonUtil extends com.tencent.qcloud.tuikit.tuicallkit.utils.JsonUtil {
}
