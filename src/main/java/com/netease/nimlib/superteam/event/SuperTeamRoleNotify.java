/*
 * Binds the inherited TeamRoleNotifyBase decoding to service ids 21 and 32, command 29, adding
 * nothing.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.teamnotify.TeamRoleNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = "29")
public class SuperTeamRoleNotify extends TeamRoleNotifyBase {
}
