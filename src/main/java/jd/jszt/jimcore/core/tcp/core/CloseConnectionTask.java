/*
 * Disconnects its connection when the dispatcher runs it, and does nothing if that connection is
 * already down.
 */
package jd.jszt.jimcore.core.tcp.core;

final class CloseConnectionTask implements Runnable {
    final NetCoreManager owner;
    final TcpConnection connection;

    CloseConnectionTask(NetCoreManager owner, TcpConnection connection) {
        this.owner = owner;
        this.connection = connection;
    }

    public final void run() {
        if (this.connection.isConnected())
            this.connection.disconnect();
    }
}
