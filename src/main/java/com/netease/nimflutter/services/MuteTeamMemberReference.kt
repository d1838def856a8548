/*
 * Wraps FLTSuperTeamService.muteTeamMember as a suspend function value that forwards a request map
 * and returns an untyped NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MuteTeamMemberReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "muteTeamMember", "muteTeamMember(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    /**
     * A null receiver, or one that is not FLTSuperTeamService, makes this cast throw when invoked.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).muteTeamMember(p0)
}
