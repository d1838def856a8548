/*
 * Binds the inherited TeamUpdateNotifyBase decoding to service id 4, command 18, adding nothing.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.update.TeamUpdateNotifyBase;

@Protocol(serviceIds = 4, commands = "18")
public class SuperTeamUpdateNotify extends TeamUpdateNotifyBase {
}
