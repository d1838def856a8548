/*
 * Message attachment backed by a string-keyed map; getRaw turns the map into a JSON object string
 * each time it is called.
 */
package com.netease.nimflutter.services;

import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;

import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class CustomAttachment implements V2NIMMessageAttachment {
   private final Map<String, Object> attach;
   public CustomAttachment(Map<String, ? extends Object> attach) {
      // Throws when attach is null.
      Intrinsics.checkNotNullParameter(attach, "attach");
      // Keeps the caller's map itself, so later changes to it appear in getRaw.
      this.attach = (Map<String, Object>) attach;
   }

   public final Map<String, Object> getAttach() {
      return attach;
   }

   @Override
   public String getRaw() {
      String attach = new JSONObject(this.attach).toString();
      Intrinsics.checkNotNullExpressionValue(attach, "JSONObject(attach).toString()");
      return attach;
   }

}
