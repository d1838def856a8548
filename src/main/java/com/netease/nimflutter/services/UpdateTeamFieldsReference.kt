/*
 * Adapts FLTSuperTeamService.updateTeamFields into a suspend function value from request map to
 * untyped NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class UpdateTeamFieldsReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "updateTeamFields", "updateTeamFields(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    /**
     * Any fields in the map are forwarded as they are, and a receiver of the wrong type throws
     * here.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).updateTeamFields(p0)
}
