/*
 * Constants shared by the TCP layer. The string constants are keys and suffixes for naming
 * broadcasts and filling their extras, and the int constants are codes for connection status,
 * packet events and grouped heartbeat, sync, auth and connect steps. Every int value shown is
 * distinct, so a receiver can match a code by its value alone.
 */
package jd.jszt.jimcore.core.tcp;

public final class TcpConstants {

    /**
     * The three suffixes are public but not final, so any code can reassign them at runtime, and a
     * copy cached elsewhere would not see the change.
     */
    public static String packetReceivedSuffix = ".packet.received";

    public static String notifySuffix = ".service.notify";

    public static String packetSendSuffix = ".packet.send";

    public static final String commandKeyName = "command.key";

    public static final String commandParamName = "command.param";


    public static final String whatKey = "what";
    public static final String obj1Key = "obj1";
    public static final String obj2Key = "obj2";
    public static final String obj3Key = "obj3";

    /**
     * Sentinel for an absent int value; being negative, it cannot equal any of the positive codes
     * below.
     */
    public static final int noValue = -1;


    public static final int statusConnecting = 1000001;
    public static final int statusConnected = 1000002;
    public static final int statusDisconnected = 1000003;
    public static final int statusLogin = 1000004;
    public static final int statusLogout = 1000005;
    public static final int statusKicked = 1000006;
    public static final int statusTimeout = 1000007;
    public static final int statusError = 1000008;


    public static final int eventPacketSend = 1000101;
    public static final int eventPacketReceive = 1000102;
    public static final int eventPacketFail = 1000103;
    public static final int eventPacketAck = 1000104;
    public static final int eventPacketTimeout = 1000105;


    /**
     * Fields of a nested interface are implicitly public static final; these codes form a separate
     * block after the event codes.
     */
    public interface HeartbeatCodes {
        int heartbeatStart = 1001025;
        int heartbeatSent = 1001026;
        int heartbeatAck = 1001027;
        int heartbeatTimeout = 1001028;
    }

    public interface SyncCodes {
        int syncStart = 1001029;
        int syncProgress = 1001030;
        int syncDone = 1001031;
    }

    public interface AuthCodes {
        int authRequest = 1001032;
        int authResponse = 1001033;
    }

    public interface ConnectCodes {
        int connectStart = 1001034;
        int connectStop = 1001035;
    }

}
