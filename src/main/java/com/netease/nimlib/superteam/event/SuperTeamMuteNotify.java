/*
 * Binds the inherited TeamMuteNotifyBase decoding to service ids 21 and 32, command 19, adding
 * nothing.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.team.TeamMuteNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = "19")
public class SuperTeamMuteNotify extends TeamMuteNotifyBase {
}
