package jd.jszt.jimcore.core.tracker.database;

import java.io.Serializable;

/**
 * A chat server address: host name, IP address, port, and encrypt 1 for TLS.
 */
public class TrackerInfo implements Serializable {
    public static final int DEFAULT_TYPE = 1;
    public String host;
    public String address;
    public int port;
    public int encrypt;
    public int type = DEFAULT_TYPE;

    @Override
    public String toString() {
        return "TrackerInfo{" + host + ", " + address + ":" + port + ", encrypt=" + encrypt + ", type=" + type + "}";
    }
}
