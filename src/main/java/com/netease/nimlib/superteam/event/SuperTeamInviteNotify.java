/*
 * Binds the inherited TeamInviteNotifyBase decoding to service ids 21 and 32, under both commands
 * 18 and 117.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.team.TeamInviteNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = {"18", "117"})
public class SuperTeamInviteNotify extends TeamInviteNotifyBase {
}
