/*
 * Exposes FLTSuperTeamService.queryMemberList as a suspend function value from request map to a
 * NimResult of a SuperTeamMember list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.jvm.internal.FunctionReferenceImpl

internal class QueryMemberListReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "queryMemberList", "queryMemberList(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeamMember>> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).queryMemberList(p0)
}
