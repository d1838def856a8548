/*
 * Binds the inherited TeamJoinNotifyBase decoding to service ids 21 and 32 under the command
 * string 14#2.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.team.TeamJoinNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = "14#2")
public class SuperTeamJoinNotify extends TeamJoinNotifyBase {
}
