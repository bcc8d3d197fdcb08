/*
 * Thread whose run hands the read loop to PacketReader.access$2300, passing the thread itself
 * along.
 */
package jd.jszt.jimcore.core.tcp.core;

/**
 * Reads the connection's packets until the reader stops or the stream ends.
 */
final class PacketReaderThread extends Thread {
    private final PacketReader reader;

    PacketReaderThread(PacketReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        PacketReader.access$2300(reader, this);
    }
}
