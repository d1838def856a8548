// Stand-in for the NetEase IM SDK's message attachment type (the SDK is not served by any registry): the member that
// nimflutter's CustomAttachment implements.
package com.netease.nimlib.sdk.v2.message.attachment;

public interface V2NIMMessageAttachment {
    String getRaw();
}
