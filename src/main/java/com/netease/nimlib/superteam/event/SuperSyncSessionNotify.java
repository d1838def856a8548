/*
 * Decodes a service 4, command 20 packet into a map of string keys to long values followed by one
 * long. It logs both with the result code and exposes them through getters, which return null and
 * 0 until handle has run.
 */
package com.netease.nimlib.superteam.event;

import com.netease.nimlib.biz.response.BizResponse;
import com.netease.nimlib.biz.response.Protocol;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.marshal.PacketMap;
import com.netease.nimlib.push.packet.unpack.PacketReader;

import java.util.Map;

@Protocol(serviceIds = 4, commands = "20")
public class SuperSyncSessionNotify extends BizResponse {
    private Map<String, Long> teamAck;
    private long syncTimetag;

    @Override
    public PacketReader handle(PacketReader packetReader) {
        PacketMap packetMap = new PacketMap();
        // The map must be read before the long because the reader consumes the body in order;
        // swapping the two reads would misparse both.
        packetReader.read(packetMap);
        teamAck = packetMap.getMap();
        syncTimetag = packetReader.readLong();
        PacketHeader header = getPacket();
        if (header != null) {
            NimLog.banner("************ SuperSyncSessionNotify begin ****************");
            NimLog.log(header.getServiceId(), header.getCommandId(), "code = " + getCode());
            NimLog.log(header.getServiceId(), header.getCommandId(), "teamAck = " + teamAck);
            NimLog.log(header.getServiceId(), header.getCommandId(), "syncTimetag = " + syncTimetag);
            NimLog.banner("************ SuperSyncSessionNotify end ****************");
        }
        return null;
    }

    public Map<String, Long> getTeamAck() {
        return teamAck;
    }

    public long getSyncTimetag() {
        return syncTimetag;
    }
}
