/*
 * Opens and tears down a single TCP or TLS socket for the NetCoreManager. connect walks the
 * TrackerProvider list in order, and realConnect2 then resolves the address, creates a plain or
 * TLS socket, connects it, handshakes and verifies the host name when encrypted, records a
 * TrackerInfo, wraps the streams and creates or re-initialises and starts the
 * PacketWriter/PacketReader pair. shutdown2 stops the reader, then the writer, and then closes the
 * socket and streams. disconnect also drops the pair, while notifyConnectionError keeps it, so a
 * later connect either rebuilds the pair or reuses it. The connected and socketClosed flags record
 * the outcome for other threads.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLSocket;

import jd.jszt.common.log.Logger;
import jd.jszt.net.NetworkUtils;
import jd.jszt.jimcore.context.AppContextHolder;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.core.tracker.TrackerProvider;
import jd.jszt.jimcore.core.tracker.database.TrackerInfo;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Holds one socket at a time with its streams. The reader/writer pair survives reconnects and is
 * re-initialised instead of rebuilt, unless disconnect or a failed setup has cleared it.
 */
public final class TcpConnection extends ChannelBase {
    private static final String TAG = "NetCoreConnection";
    protected DataOutputStream writer;
    protected DataInputStream reader;
    public PacketWriter packetWriter;
    public PacketReader packetReader;
    /**
     * Unbounded queue created once with this object. Because it is final, it is kept across
     * reconnects.
     */
    final BlockingQueue<BaseMessage> packetQueue = new LinkedBlockingQueue<>();
    /**
     * Replaced only once a socket has connected and, for TLS, passed the handshake, before the
     * streams are set up. A later failure in stream setup therefore still leaves the info of that
     * attempt here.
     */
    private TrackerInfo trackerInfo;
    /**
     * These flags are volatile so changes show across threads; only disconnect holds the lock.
     */
    private volatile  boolean connected = false;
    /**
     * Blocks shutdown2 from running twice. realConnect2 sets it back to false once a new socket is
     * up, so the next shutdown2 acts again.
     */
    private volatile  boolean socketClosed = false;
    /**
     * Set by cancel and never reset in this class. After cancel, every later connect call returns
     * false before trying a tracker, as long as the tracker list is non-empty.
     */
    private volatile  boolean cancelled = false;
    private NetCoreManager manager;
    private Socket socket;

    public TcpConnection(NetCoreManager manager) {
        this.manager = manager;
    }

    public TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }

    /**
     * reconnection timeout cancel
     */
    public void cancel() {
        cancelled = true;
    }

    public NetCoreManager getManager() {
        return manager;
    }

    public boolean isConnected() {
        return connected;
    }
    public boolean isSocketClosed() {
        return socketClosed;
    }

    /**
     * Returns at once if the socket is already marked closed. The reader is stopped before the
     * writer, and both are stopped before the socket closes. socketClosed is set before the close,
     * so a concurrent call that reads it afterwards does nothing. connected is cleared only after
     * the first socket close, then both streams are closed and nulled, and the socket is closed
     * once more. Every close error is swallowed or only printed.
     */
    private void shutdown2() {
        Logger.i(TAG, "shutdown() called, mSocketClosed["+socketClosed+"]");
        if(socketClosed){
            return;
        }
        if(packetReader!=null) {// stop the reader first
            packetReader.shutdown3();
        }
        if(packetWriter!=null) {
            packetWriter.shutdown();
        }
        try {
            // Stopping and closing are separated by a 150 ms sleep, and an interrupt during it is
            // ignored.
            Thread.sleep(100+50);// short pause before closing the socket
        } catch (Exception e) {
        }
        socketClosed = true;

        try {// it may have already been closed when the network is abnormal.
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        connected = false;
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable ignore) {
            }
            reader = null;
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (Throwable ignore) {
            }
            writer = null;
        }
        try {
            socket.close();
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when both the reader and the writer exist. If either is null, nothing happens and
     * the socket is left as it is. After shutdown2 it nulls both fields, so the next realConnect2
     * sees a first connection and builds a new pair. The locals keep the old reader reachable for
     * clearQueue after its field is cleared.
     */
    public synchronized void disconnect() {
        Logger.i(TAG, "disconnect() called");
        final PacketReader reader = packetReader;
        final PacketWriter writer = packetWriter;
        if (reader != null && writer != null) {
            shutdown2();
            Logger.i("PacketWriter","cleanup() called");
            packetWriter = null;
            reader.clearQueue();
            packetReader = null;
        }
    }

    /**
     * Returns false when no writer exists, that is, before the first connection or after
     * disconnect.
     */
    private boolean sendPacket(BaseMessage packet) {

        if (packetWriter == null) {
            return false;
        }
        return packetWriter.sendPacket(packet);
    }

    /**
     * Returns the connected field rather than a local result. Any exception is caught by the outer
     * handler and logged, so this method never throws. A failure before stream setup, for example
     * resolution, TLS factory, connect or handshake, leaves connected at its previous value. A
     * failure during stream setup forces it to false.
     */
    private boolean realConnect2(String host, String address, final int port, final boolean encrypted) {
        Logger.i(TAG, "realConnect() called with: host = [" + host + "], address = [" + address + "], port = [" + port + "], encrypt = [" + encrypted + "]");
        long start = System.currentTimeMillis();
        try {
            InetAddress inetAddress;
            // When a literal address is given, its bytes are used with host attached as the name,
            // or an empty name if host is null. Otherwise host is resolved by name.
            if (!TextUtils.isEmpty(address)) {
                inetAddress = InetAddress.getByAddress(host!=null?host:"", InetAddress.getByName(address).getAddress());
                Logger.i(TAG, "realConnect: get inetAddress by address = [" + address + "]");
            } else {
                inetAddress = InetAddress.getByName(host);
                Logger.i(TAG, "realConnect: get inetAddress by host = [" + host + "]");
            }
            Logger.i(TAG, "realConnect: inetAddress = [" + inetAddress.toString() + "]");
            InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddress, port);
            TlsSocketFactory tlsFactory = null;
            // A missing TLS factory becomes an IOException here, which ends this attempt through
            // the outer catch.
            if (encrypted) {
                tlsFactory = TlsSocketFactory.getSocketFactory();
                if (tlsFactory == null) {
                    throw new IOException("TLS socket factory unavailable");
                }
                socket = tlsFactory.createSocket();
            } else {
                socket = new Socket();
            }

            // Failing to set these options is only printed, and the connection attempt goes on.
            try {
                socket.setKeepAlive(true);   // keepalive in TCP layer
                socket.setSoTimeout(120000);  // read timeout of 2 minutes
            } catch (Exception e) {
                e.printStackTrace();
            } 
            Logger.i(TAG, "realConnect: start create socket connection. host = [" + inetSocketAddress.toString() + "] ," +
                    "socket timeout = [" + 120000 + "] ," +
                    "socket connect timeout = [" + NetworkConfig.connectTimeout + "]");
            long connectStart = System.currentTimeMillis();
            // Blocks for at most NetworkConfig.connectTimeout milliseconds. A timeout or refusal
            // throws into the outer catch.
            socket.connect(inetSocketAddress, NetworkConfig.connectTimeout);
            Logger.i(TAG, "realConnect: socket connect success. host = [" + inetSocketAddress.toString() + "] ," +
                    "LocalPort = [" + socket.getLocalPort() + "] ," +
                    "RemoteSocketAddress = [" + socket.getRemoteSocketAddress() + "] ," +
                    "LocalPort = [" + socket.getLocalSocketAddress() + "], " +
                    "consume = [" + (System.currentTimeMillis() - connectStart) + "]");

            // The handshake runs before any stream is read. The host name is then checked with the
            // factory's strict verifier against host, or against address when host is empty. On an
            // IOException from either step, the socket is closed and the exception is rethrown, so
            // this attempt fails.
            if (encrypted && socket instanceof SSLSocket) {  //[ssl shake hands]
                long time = System.currentTimeMillis();
                try {
                    ((SSLSocket) socket).startHandshake();
                    tlsFactory.getHostnameVerifier().verify(!TextUtils.isEmpty(host) ? host : address, (SSLSocket) socket);
                } catch (IOException e) {
                    try {
                        socket.close();
                    } catch (Exception e1) {
                    }
                    throw e;
                }
                Logger.i(TAG, "realConnect: SSL shake hand # consume=" + (System.currentTimeMillis() - time));
            }
            // Only logs the current network. networkType 2 is logged as mobile and 1 as Wi‑Fi, and
            // any other type logs an empty line. Any exception here is logged and never stops the
            // connection.
            Context ctx =  AppContextHolder.getAppContext();
            try {
                NetworkUtils.NetworkInfo ni = NetworkUtils.getNetworkInfo(ctx);
                StringBuffer logContent = new StringBuffer();
                if (2 == ni.networkType) {
                    logContent.append(String.format("移动网络 # IP=%s", NetworkUtils.getMobileIp()));
                } else if (1 == ni.networkType) {
                    WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo1 = wifiManager.getConnectionInfo();
                    if (wifiInfo1 != null) {
                        String wifiIp = NetworkUtils.intToIp(wifiInfo1.getIpAddress()); //得到IPV4地址
                        logContent.append(String.format("WIFI # MAC=%s , IP=%s , AP(access point)=%s", wifiInfo1.getBSSID(), wifiIp, wifiInfo1.getSSID()));
                    }
                }
                Logger.i("NetUtils", "当前连接上的网络信息：" + logContent.toString());
            } catch (Exception e) {
                Logger.i("NetUtils", "NetworkUtils.printNetworkInfo.exception=" + e.toString());
            }

            // Cleared only after the connect and handshake have succeeded, so shutdown2 will close
            // this new socket.
            socketClosed = false;
            InetAddress inetAddr = socket.getInetAddress();

            // Records the host as given, the IP actually connected, the port, and encrypt as 1 for
            // TLS or 0 for plain.
            TrackerInfo info = new TrackerInfo();
            info.host=host;
            info.address=inetAddr.getHostAddress();
            info.port=port;
            info.type= TrackerInfo.DEFAULT_TYPE;
            info.encrypt= encrypted ?1:0;
            trackerInfo = info;
            // The pair counts as new when either half is missing, for example at startup or after
            // disconnect or a failed setup. Otherwise both objects are kept and only init() is
            // called on them.
            boolean isFristConnect = (packetReader == null) || (packetWriter == null);
            Logger.i(TAG, "initConnection() called");
            try {
                reader = new DataInputStream(socket.getInputStream());
                writer = new DataOutputStream(socket.getOutputStream());
                if (isFristConnect) {
                    packetWriter = new PacketWriter(this);
                    packetReader = new PacketReader(this);
                    Logger.i(TAG, "initConnection: first initialization");
                } else {
                    packetWriter.init();
                    packetReader.init();
                    Logger.i(TAG, "initConnection: not first");
                }
                // The writer starts before the reader, and connected becomes true only after both
                // have started.
                packetWriter.start();
                packetReader.start();
                connected = true;
            } catch (Exception e) {
                Logger.e(TAG, "initConnection: ", e);
                if (packetWriter != null) {
                    try {
                        packetWriter.shutdown();
                    } catch (Throwable e1) {
                    }
                    packetWriter = null;
                }
                if (packetReader != null) {
                    try {
                        packetReader.shutdown3();
                    } catch (Throwable e1) {
                    }
                    packetReader = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable e1) {
                    }
                    reader = null;
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable e1) {
                    }
                    writer = null;
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e1) {
                    }
                    socket = null;
                }
                connected = false;
                throw e;
            }
        } catch (Exception e) {
            Logger.e(TAG, "realConnect: ", e);
        }
        return connected;
    }

    /**
     * Tries the trackers in list order and stops at the first attempt that leaves connected true.
     * Failed attempts are logged and the next tracker is tried. cancelled is checked before each
     * attempt. With an empty list, or when every attempt fails, it returns the connected field as
     * it stands.
     */
    public boolean connect() {
        int index= 0;
        for (TrackerInfo tracker : TrackerProvider.getTrackers()) {
            Logger.i(TAG, "connect: ap="+tracker.toString()+", index="+ ++index);
            if(cancelled){
                return false;
            }
            try {
                // Only an encrypt value of exactly 1 selects TLS, and any other value connects in
                // plain TCP.
                boolean result = realConnect2(tracker.host, tracker.address, tracker.port, (tracker.encrypt == 1) ? true : false);
                if (result) {
                    Logger.i(TAG, "connect: success ap="+tracker.toString());
                    return connected;
                } else {
                    Logger.e(TAG, "connect: failed ap="+tracker.toString());
                }
            } catch (Exception e) {
                Logger.e(TAG, "connect: ", e);
            }
        }
        return connected;
    }

    /**
     * Performs the same stream and reader/writer setup as the block inside realConnect2 and
     * expects socket to be connected already. On failure it tears everything down to null and
     * rethrows to the caller.
     */
    private void initStreams() throws Exception{
        boolean isFristConnect = (packetReader == null) || (this.packetWriter == null);
        Logger.i(TAG, "initConnection() called");
        try {
            reader = new DataInputStream(socket.getInputStream());
            writer = new DataOutputStream(socket.getOutputStream());
            if (isFristConnect) {
                packetWriter = new PacketWriter(this);
                packetReader = new PacketReader(this);
                Logger.i(TAG, "initConnection: first initialization");
            } else {
                this.packetWriter.init();
                packetReader.init();
                Logger.i(TAG, "initConnection: not first");
            }
            packetWriter.start();
            packetReader.start();
            connected= true;
        } catch (Exception e) {
            Logger.e(TAG, "initConnection: ", e);
            if (packetWriter != null) {
                try {
                    packetWriter.shutdown();
                } catch (Throwable e1) {
                }
                packetWriter = null;
            }
            if (packetReader != null) {
                try {
                    packetReader.shutdown3();
                } catch (Throwable e1) {
                }
                packetReader = null;
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e1) {
                }
                reader = null;
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable e1) {
                }
                writer = null;
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e1) {
                }
                socket = null;
            }
            connected = false;
            throw e;
        }
    }

    /**
     * Does nothing when no writer exists.
     */
    private void flushWriter() {
        if (packetWriter != null) {
            packetWriter.flush();
        }
    }

    /**
     * Closes the socket through shutdown2 but keeps packetReader and packetWriter, so the next
     * realConnect2 reuses them through init(). It reports state 1001028 to the manager's
     * dispatcher even when shutdown2 returned early, and any failure in that report is only
     * printed.
     */
    public  void notifyConnectionError(Exception ex) {
        Logger.e(TAG, "notifyConnectionError: ", ex);
        shutdown2();
        try {
            manager.getDispatcher().setState(1001028);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
