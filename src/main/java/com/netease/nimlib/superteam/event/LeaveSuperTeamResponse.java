/*
 * Logs the result code of a reply that @Protocol routes here for service id 21 or 32 with command
 * 7. It reads nothing from the body.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.BizResponse;
import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.unpack.PacketReader;

@Protocol(serviceIds = {21, 32}, commands = "7")
public class LeaveSuperTeamResponse extends BizResponse {
    @Override
    public PacketReader handle(PacketReader packetReader) throws Exception {
        PacketHeader header = getPacket();
        // Without a header there are no service and command ids to log under, so the method just
        // returns.
        if (header != null) {
            NimLog.banner("************ LeaveSuperTeamResponse begin ****************");
            NimLog.log(header.getServiceId(), header.getCommandId(), "code = " + getCode());
            NimLog.banner("************ LeaveSuperTeamResponse end ****************");
        }
        // Always returns null and leaves the reader untouched.
        return null;
    }
}
