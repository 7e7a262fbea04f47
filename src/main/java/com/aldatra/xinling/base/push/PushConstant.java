/*
 * Keys and values for push message payloads. "type" names the message kind, and an app-update
 * message carries "url" and "version" fields.
 */
package com.aldatra.xinling.base.push;

import com.aldatra.xinling.base.abstracts.BaseObject;

public class PushConstant extends BaseObject {
    public static final String Key_Push_Msg_Type = "type";
    public static final String Key_Update_App_Url = "url";
    public static final String Key_Update_App_Version = "version";

    public static final String Push_Msg_Type_Update_App = "updateApp";
}
