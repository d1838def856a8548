/*
 * Binds the inherited TeamKickNotifyBase decoding to service ids 21 and 32, command 23, adding
 * nothing.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.teamnotify.TeamKickNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = "23")
public class SuperTeamKickNotify extends TeamKickNotifyBase {
}
