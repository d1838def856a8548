// Stand-in for the NetEase IM SDK's message type (the SDK is not served by any registry): the members the app reads
// from an IM notification's messages.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getSessionId();

    Map<String, Object> getPushPayload();

    Map<String, Object> getRemoteExtension();
}
