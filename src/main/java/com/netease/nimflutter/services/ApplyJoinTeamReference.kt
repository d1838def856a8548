/*
 * Exposes FLTSuperTeamService.applyJoinTeam as a suspend function value that maps a request map to
 * a NimResult of SuperTeam.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ApplyJoinTeamReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "applyJoinTeam", "applyJoinTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<SuperTeam> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).applyJoinTeam(p0)
}
