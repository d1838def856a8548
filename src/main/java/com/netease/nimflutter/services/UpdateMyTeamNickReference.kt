/*
 * Wraps FLTSuperTeamService.updateMyTeamNick as a suspend function value over the request map with
 * an untyped NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class UpdateMyTeamNickReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "updateMyTeamNick", "updateMyTeamNick(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).updateMyTeamNick(p0)
}
