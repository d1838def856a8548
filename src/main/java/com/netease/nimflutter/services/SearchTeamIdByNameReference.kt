/*
 * Exposes FLTSuperTeamService.searchTeamIdByName as a suspend function value from request map to a
 * NimResult of a String list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SearchTeamIdByNameReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "searchTeamIdByName", "searchTeamIdByName(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<String>> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).searchTeamIdByName(p0)
}
