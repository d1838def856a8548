/*
 * Binds the inherited TeamMemberNotifyBase decoding to service id 4, command 19, adding nothing.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.biz.response.team.TeamMemberNotifyBase;

@Protocol(serviceIds = 4, commands = "19")
public class SuperTeamMemberNotify extends TeamMemberNotifyBase {

}
