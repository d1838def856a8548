/*
 * Extension helper turning a login client into a map with keys os, loginTime, customTag and
 * clientType, where loginTime holds the client's timestamp.
 */
package com.netease.nimflutter.services;

import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class FLTAuthServiceKt {
   public static final Map<String, Object> toMap(V2NIMLoginClient $this$toMap) {
      // Throws when the receiver is null.
      Intrinsics.checkNotNullParameter($this$toMap, "<this>");
      return MapsKt.mapOf(new Pair[]{TuplesKt.to(("os"), $this$toMap.getOs()), TuplesKt.to(("loginTime"), $this$toMap.getTimestamp()), TuplesKt.to(("customTag"), $this$toMap.getCustomTag()), TuplesKt.to(("clientType"), $this$toMap.getType())});
   }

}
