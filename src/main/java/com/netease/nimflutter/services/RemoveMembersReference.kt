/*
 * Wraps FLTSuperTeamService.removeMembers as a suspend function value that takes a request map and
 * returns an untyped NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RemoveMembersReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "removeMembers", "removeMembers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    /**
     * The map goes straight through, and a receiver of another type throws at this cast.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).removeMembers(p0)
}
