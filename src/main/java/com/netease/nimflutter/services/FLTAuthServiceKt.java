package com.netease.nimflutter.services;

import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import unnamed.Intrinsics;
import unnamed.TupleFactory;

public final class FLTAuthServiceKt {
   /**
    * Throws on a null receiver. Key names differ from getters: loginTime holds getTimestamp() and
    * clientType holds getType(). Kotlin's mapOf result is read-only.
    */
   public static final Map<String, Object> toMap(V2NIMLoginClient $this$toMap) {
      Intrinsics.checkNotNullParameter($this$toMap, "<this>");
      return MapsKt.mapOf(new Pair[]{TupleFactory.pair(("os"), $this$toMap.getOs()), TupleFactory.pair(("loginTime"), $this$toMap.getTimestamp()), TupleFactory.pair(("customTag"), $this$toMap.getCustomTag()), TupleFactory.pair(("clientType"), $this$toMap.getType())});
   }

}
