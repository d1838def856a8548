/*
 * Presents FLTSuperTeamService.queryMemberListByPage as a suspend function value that returns a
 * NimResult of a SuperTeamMember list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.jvm.internal.FunctionReferenceImpl

internal class QueryMemberListByPageReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "queryMemberListByPage", "queryMemberListByPage(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeamMember>> {
    /**
     * Whatever paging keys the map carries are passed through untouched, and the receiver cast
     * runs on every call.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).queryMemberListByPage(p0)
}
