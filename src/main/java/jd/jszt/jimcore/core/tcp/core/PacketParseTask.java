/*
 * Runnable that parses one raw packet string with the reader's processor and passes any resulting
 * message to PacketReader.access$2400.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Turns one received packet into its message and hands it on.
 */
final class PacketParseTask implements Runnable {
    private final PacketReader reader;
    private final String packet;

    PacketParseTask(PacketReader reader, String packet) {
        this.reader = reader;
        this.packet = packet;
    }

    @Override
    public void run() {
        // A missing processor is treated like an unknown packet: the packet is logged and dropped.
        BaseMessage message = reader.processor == null ? null : reader.processor.create(packet);
        if (message == null) {
            Logger.debug("PacketParseTask", "run: not a known packet: " + packet);
            return;
        }
        PacketReader.access$2400(reader, message);
    }
}
