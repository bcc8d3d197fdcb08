/*
 * Callbacks for a connection that either reports an error code with a message or reports that it
 * closed.
 */
package jd.jszt.jimcore.core.tcp.core;

public interface ConnectionListener {

    void onError(String code, String message);

    void onClosed();
}
