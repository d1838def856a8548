/*
 * Reads one long from the body of a reply for service id 21 or 32, command 24, and logs it with
 * the result code.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.BizResponse;
import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.unpack.PacketReader;

@Protocol(serviceIds = {21, 32}, commands = "24")
public class SuperInviteRejectResponse extends BizResponse {
    // Kept only in this field; no getter reads it back.
    private long timeTag;

    @Override
    public PacketReader handle(PacketReader packetReader) throws Exception {
        // Read before the header check, so the long is consumed from the reader even when nothing
        // is logged.
        timeTag = packetReader.readLong();
        PacketHeader header = getPacket();
        if (header != null) {
            NimLog.banner("************ SuperInviteRejectResponse begin ****************");
            NimLog.log(header.getServiceId(), header.getCommandId(), "code = " + getCode());
            NimLog.log(header.getServiceId(), header.getCommandId(), "timeTag = " + timeTag);
            NimLog.banner("************ SuperInviteRejectResponse end ****************");
        }
        return null;
    }
}
