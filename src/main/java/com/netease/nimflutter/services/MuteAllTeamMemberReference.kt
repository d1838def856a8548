/*
 * Binds FLTSuperTeamService.muteAllTeamMember to a suspend function value that takes a request map
 * and returns an untyped NimResult.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MuteAllTeamMemberReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "muteAllTeamMember", "muteAllTeamMember(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<*> {
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).muteAllTeamMember(p0)
}
