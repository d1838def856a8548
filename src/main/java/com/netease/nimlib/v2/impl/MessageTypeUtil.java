/*
 * Returns true only for the text and tips message types, and false for null and every other type.
 */
package com.netease.nimlib.v2.impl;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public class MessageTypeUtil {
    public static boolean isTextOrTips(V2NIMMessageType v2MsgType) {
        if (v2MsgType == null) {
            return false;
        }
        return v2MsgType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT
                || v2MsgType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS;
    }
}
