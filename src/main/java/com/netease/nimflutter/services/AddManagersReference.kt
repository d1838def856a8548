/*
 * Wraps FLTSuperTeamService.addManagers as a suspend function value that takes the request map and
 * returns a NimResult holding a SuperTeamMember list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddManagersReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "addManagers", "addManagers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeamMember>> {
    /**
     * The receiver is cast on each call, so a receiver of another type fails here rather than at
     * construction.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).addManagers(p0)
}
