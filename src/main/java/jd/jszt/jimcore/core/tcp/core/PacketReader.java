/*
 * Reads the socket one byte at a time on a daemon reader thread and splits the stream on
 * TcpCoreSetup.PACKET_END into text packets. Each packet is decoded with TcpCoreSetup.CHARSET and
 * handed to a single-thread executor. There each parsed message is offered to every
 * PacketCollector subscribed on the connection and then passed to the loaded MessageFactory. The
 * loop ends after 120 s with no packet, on shutdown3, or when the reader thread is replaced.
 * Unless it was stopped on purpose or the socket is already closed, the connection is then told of
 * an error.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.message.MessageFactory;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.thread.ThreadPools.NamedThreadFactory;

public final class PacketReader {
    private static final String TAG = "PacketReader";
    /**
     * Initial buffer size, and also the step by which a full buffer grows.
     */
    private static int bufferSize = 4096;
    MessageFactory processor;
    ExecutorService executor;
    private ByteBuffer buffer;
    volatile boolean stopped;
    /**
     * Time the last complete packet ended; isAlive compares the clock against it.
     */
    long lastReceivedTime;
    TcpConnection connection;
    Thread readerThread;

    public PacketReader(TcpConnection connection) {
        this.buffer = ByteBuffer.allocate(bufferSize);

        this.lastReceivedTime = System.currentTimeMillis();

        this.connection = connection;
        this.init();
    }

    /**
     *
     * 描述：写入接收过来的消息<p>
     *
     * @param value
     *            接收过来的消息
     */
    private void appendByte(byte value) throws PacketException {
        try {
            if(this.buffer.hasRemaining()) {
                this.buffer.put(value);
                return;
            }

            ByteBuffer buffer = ByteBuffer.allocate(this.buffer.capacity() + bufferSize);
            ((Buffer) this.buffer).position(0);
            ((Buffer) this.buffer).mark();
            byte[] bytes = this.buffer.array();
            for (byte aByte : bytes) {
                buffer.put(aByte);
            }
            buffer.put(value);
            this.buffer = buffer;
        } catch(Exception e) {
            Logger.debug(TAG, "Exception:PacketReader.writeBuffer->" + e.toString());
            throw this.new PacketException(e.getMessage());
        }
    }

    // 生成数据包
    final String readPacket() {
        String packet = null;
        try {
            // capacity minus remaining equals the write position, which is the count of bytes
            // gathered; for example, 5 bytes in a 4096 buffer gives 5.
            int length = buffer.capacity() - buffer.remaining();
            byte[] bytes = new byte[length];
            ((Buffer) buffer).limit(buffer.position());
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).mark();
            buffer.get(bytes);
            ((Buffer) this.buffer).clear();
            packet = new String(bytes, TcpCoreSetup.CHARSET);
        } catch(Exception w) {
            Logger.debug(TAG, "Exception:PacketReader.makePacket->" + w.toString());
        }
        // Null when decoding failed, which the caller skips the same way as an empty packet.
        return packet;
    }

    public final void init() {
        this.processor = (MessageFactory) CoreServiceLoader.load(MessageFactory.class).get();
        if (processor == null) {
            Logger.error(TAG, "init: ", new RuntimeException("get ReceivedProcessor from loader failed!"));
        }
        // One worker with an unbounded queue, so packets are handled one at a time in arrival
        // order; ReaderRejectedHandler receives tasks refused by the pool.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("packet-reader-pool"), new ReaderRejectedHandler(this));

        this.stopped = false;
        this.readerThread = new PacketReaderThread(this);
        this.readerThread.setName("Packet Reader (" + this.connection.id + ")");
        // Daemon, so the reader thread alone does not keep the process alive; it is not started
        // until start is called.
        this.readerThread.setDaemon(true);
    }

    private boolean isAlive() {
        // True while the last packet arrived no more than 120000 ms ago.
        return System.currentTimeMillis() - this.lastReceivedTime <= 120000L;
    }

    public final synchronized void start() {
        this.readerThread.start();
        // The idle clock restarts at start time, so the time spent between construction and start
        // does not count toward the 120 s limit.
        this.lastReceivedTime = System.currentTimeMillis();
    }

    /**
     * The reader thread sees the stopped flag only after its next byte, so it may block in
     * readByte until data arrives or the socket closes.
     */
    public final void shutdown3() {
        Logger.debug(TAG, "shutdown() called");
        this.stopped = true;
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor = null;
        }
    }

    public final void clearQueue() {
        this.connection.packetQueue.clear();
    }

    private void parsePackets(Thread thread) {
        try {
            readLoop: {
                while(isAlive()) {
                    // 读取报文内容
                    byte readedByte = this.connection.reader.readByte();
                    // 如果读到最后一行，分析该段内容
                    if(TcpCoreSetup.PACKET_END == readedByte) {
                        String s = readPacket();
                        Logger.debug(TAG, "parsePackets: received packet = [" + s + "]");
                        if (!TextUtils.isEmpty(s)) {
                            // Parsing runs on the executor, so the reader thread can go straight
                            // back to reading bytes.
                            this.executor.execute(new PacketParseTask(this, s));
                        }
                        this.lastReceivedTime = System.currentTimeMillis();
                        // Any packet at all counts as activity, so the tracker entry under this
                        // fixed id is cleared on every received packet.
                        TimeoutTracker.getInstance().leave("C4A3E5E3-FBAD-4361-89E9-67E492921F74");
                    } else {
                        appendByte(readedByte);
                    }

                    // Checked after every byte, so a replaced reader thread quits even when an
                    // older one is still running.
                    if (stopped || thread != readerThread) {
                        break readLoop;
                    }
                }

                Logger.debug(TAG, "parsePackets: isAlive() > long time no received the packet");
            }
        }
        catch(IOException e) {
            Logger.error(TAG, "Exception:PacketReader parsePackets IOException:", e);
        } catch(PacketException packetException) {
            Logger.error(TAG, "Exception:PacketReader parsePackets OutMemoryException:", packetException);
        }
        catch (Exception e) {
            Logger.error(TAG, "Exception:PacketReader parsePackets Exception:", e);
        }

        // Error is reported only for an exit that was not asked for and did not come from a socket
        // close, so a normal shutdown stays silent.
        if(!stopped && !connection.isSocketClosed()) {
            Logger.error(TAG, "Exception:PacketReader Close the connection and notify connection listeners of the error.");
            connection.notifyConnectionError(new IOException("packet reader stopped"));
        }
    }

    /**
     *
     * 描述：现这里只是拆包，然后交由上级处理消息
     * 
     * @param message
     *            普通消息
     */
    private void dispatchPacket(BaseMessage message) {
        // Collectors get the message first, so a waiting poll such as the auth reply can wake
        // before the general handler runs.
        for (PacketCollector collector : connection.getSubscriptions()) {
            collector.offer(message);
        }

        if (processor != null) {
            processor.handleMessage(message);
        } else {
            Logger.error(TAG, "run: ", new RuntimeException("ReceivedProcessor should not be null"));
        }
    }

    /**
     * Forwards to parsePackets for callers outside this class; the thread argument lets the loop
     * tell whether it is still the current reader.
     */
    static void access$2300(PacketReader reader, Thread thread) {
        reader.parsePackets(thread);
    }

    /**
     * Forwards to dispatchPacket for callers outside this class.
     */
    static void access$2400(PacketReader reader, BaseMessage message) {
        reader.dispatchPacket(message);
    }

    /**
     * Thrown when the receive buffer cannot be grown or written.
     */
    public final class PacketException extends Exception {
        private static final long serialVersionUID = -4325718576800107532L;

        public PacketException(String message) {
            super(message);
        }
    }
}
