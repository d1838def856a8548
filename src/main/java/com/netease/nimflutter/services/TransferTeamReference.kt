/*
 * Binds FLTSuperTeamService.transferTeam to a suspend function value whose result is a NimResult
 * of a SuperTeamMember list.
 */
package com.netease.nimflutter.services

import com.netease.nimflutter.NimResult
import com.netease.nimlib.sdk.superteam.SuperTeamMember
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TransferTeamReference(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, FLTSuperTeamService::class.java, "transferTeam", "transferTeam(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (Map<String, *>) -> NimResult<List<SuperTeamMember>> {
    /**
     * A receiver that is null or not FLTSuperTeamService makes this cast throw when the reference
     * is invoked.
     */
    override suspend fun invoke(p0: Map<String, *>) = (receiver as FLTSuperTeamService).transferTeam(p0)
}
