/*
 * Adapts FLTSuperTeamService.searchTeam into a suspend function value that returns a NimResult of
 * one SuperTeam.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SearchTeamReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "searchTeam", "searchTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<SuperTeam> {
    /**
     * The request map is forwarded unchanged, and the receiver cast is checked each time this
     * runs.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).searchTeam(p0)
}
