/*
 * Binds FLTSuperTeamService.queryTeamListById to a suspend function value that maps a request map
 * to a NimResult of a SuperTeam list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeam
import kotlin.jvm.internal.FunctionReferenceImpl

internal class QueryTeamListByIdReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "queryTeamListById", "queryTeamListById(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeam>> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).queryTeamListById(p0)
}
