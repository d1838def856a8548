/*
 * Binds FLTSuperTeamService.removeManagers to a suspend function value that returns a NimResult of
 * a SuperTeamMember list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RemoveManagersReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "removeManagers", "removeManagers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeamMember>> {
    /**
     * The receiver is cast on every call, so a wrong receiver type shows up only at invocation.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).removeManagers(p0)
}
