package jd.jszt.jimcore.core.tcp.core;

import java.nio.charset.Charset;

/**
 * Framing of the chat connection: each packet is its JSON in CHARSET followed by PACKET_END.
 */
public final class TcpCoreSetup {
    public static final byte PACKET_END = '\n';
    public static String CHARSET = "UTF-8";
    /** The user the core was configured for. */
    static String userName;

    private TcpCoreSetup() {
    }

    public static void setEncoding(String encoding) {
        CHARSET = encoding;
    }

    /** Resolves the encoding now, so an unknown one fails at start-up, not on the first packet. */
    public static void init() {
        CHARSET = Charset.forName(CHARSET).name();
    }

    public static void configure(String user) {
        userName = user;
    }

    public static void prepare() {
        init();
    }

    /** Starts the queues that take the received packets. */
    public static void start() {
        IncomePacketRouter.getInstance().start();
    }
}
