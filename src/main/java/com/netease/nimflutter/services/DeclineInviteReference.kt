/*
 * Adapts FLTSuperTeamService.declineInvite into a suspend function value over the request map,
 * with an untyped NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DeclineInviteReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "declineInvite", "declineInvite(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    /**
     * The call forwards the map unchanged, and a receiver of another type throws at this cast.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).declineInvite(p0)
}
