/*
 * Exposes FLTSuperTeamService.queryTeam as a suspend function value that maps a request map to a
 * NimResult of SuperTeam.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.jvm.internal.FunctionReferenceImpl

internal class QueryTeamReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "queryTeam", "queryTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<SuperTeam> {
    /**
     * The map is forwarded unchanged, and a null or foreign receiver throws at this cast.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).queryTeam(p0)
}
