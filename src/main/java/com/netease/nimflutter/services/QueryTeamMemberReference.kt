/*
 * Wraps FLTSuperTeamService.queryTeamMember as a suspend function value from request map to a
 * NimResult of one SuperTeamMember.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.jvm.internal.FunctionReferenceImpl

internal class QueryTeamMemberReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "queryTeamMember", "queryTeamMember(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<SuperTeamMember> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).queryTeamMember(p0)
}
