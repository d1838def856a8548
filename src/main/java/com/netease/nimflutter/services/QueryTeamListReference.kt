/*
 * Adapts FLTSuperTeamService.queryTeamList into a suspend function value that returns a NimResult
 * of a SuperTeam list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.jvm.internal.FunctionReferenceImpl

internal class QueryTeamListReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "queryTeamList", "queryTeamList(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeam>> {
    /**
     * The cast runs on each call, so an unsuitable receiver fails only when the reference is
     * invoked.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).queryTeamList(p0)
}
