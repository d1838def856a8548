/*
 * Exposes FLTSuperTeamService.updateMyMemberExtension as a suspend function value that takes a
 * request map and returns an untyped NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class UpdateMyMemberExtensionReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "updateMyMemberExtension", "updateMyMemberExtension(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    /**
     * The map is passed through unchanged, and the receiver cast runs on every call.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).updateMyMemberExtension(p0)
}
