/*
 * Turns FLTSuperTeamService.muteTeam into a suspend function value from request map to untyped
 * NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MuteTeamReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "muteTeam", "muteTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).muteTeam(p0)
}
