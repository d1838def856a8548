/*
 * Binds the inherited TeamApplyNotifyBase decoding to service ids 21 and 32, command 17, adding
 * nothing.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.team.TeamApplyNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = "17")
public class SuperTeamApplyNotify extends TeamApplyNotifyBase {
}
