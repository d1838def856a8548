/*
 * Binds the inherited TeamTransferNotifyBase decoding to service ids 21 and 32 under both command
 * strings 3#1 and 102#1.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.teamnotify.TeamTransferNotifyBase;

@Protocol(serviceIds = {21, 32}, commands = {"3#1", "102#1"})
public class SuperTeamTransferNotify extends TeamTransferNotifyBase {
}
