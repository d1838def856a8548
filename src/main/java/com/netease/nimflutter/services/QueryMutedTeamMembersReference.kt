/*
 * Wraps FLTSuperTeamService.queryMutedTeamMembers as a suspend function value that returns a
 * NimResult of a SuperTeamMember list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.jvm.internal.FunctionReferenceImpl

internal class QueryMutedTeamMembersReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "queryMutedTeamMembers", "queryMutedTeamMembers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeamMember>> {
    /**
     * The map goes straight through, and a receiver of the wrong type throws ClassCastException at
     * this cast.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).queryMutedTeamMembers(p0)
}
