// Stand-in for the NetEase IM SDK's login client (the SDK is not served by any registry): the members that
// nimflutter's FLTAuthServiceKt.toMap reads.
package com.netease.nimlib.sdk.v2.auth.model;

public interface V2NIMLoginClient {
    String getOs();

    long getTimestamp();

    String getCustomTag();

    int getType();
}
