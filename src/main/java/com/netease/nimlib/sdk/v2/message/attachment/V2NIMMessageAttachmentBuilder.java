/*
 * Wraps a raw attachment string: builder() captures it in a final field, and each build() call
 * returns a new RawMessageAttachment holding that same string.
 */
package com.netease.nimlib.sdk.v2.message.attachment;

import com.netease.nimlib.v2.impl.model.attachment.RawMessageAttachment;

public final class V2NIMMessageAttachmentBuilder {
    private final String raw;

    private V2NIMMessageAttachmentBuilder(String raw) {
        this.raw = raw;
    }

    public static V2NIMMessageAttachmentBuilder builder(String raw) {
        return new V2NIMMessageAttachmentBuilder(raw);
    }

    public RawMessageAttachment build() {
        return new RawMessageAttachment(raw);
    }
}
