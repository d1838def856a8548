/*
 * Routes service id 27 with command string 3#-1 to SuperTeamBaseResponse, inheriting all of its
 * behavior.
 */
package com.netease.nimlib.superteam.event.base;

import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.superteam.event.SuperTeamBaseResponse;

@Protocol(serviceIds = 27, commands = "3#-1")
public class SuperTeamAckResponse extends SuperTeamBaseResponse {
}
