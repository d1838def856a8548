/*
 * Binds the inherited TeamDismissNotifyBase decoding to service ids 21 and 32, command 20, adding
 * nothing.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.teamnotify.TeamDismissNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = "20")
public class SuperTeamDismissNotify extends TeamDismissNotifyBase {
}
