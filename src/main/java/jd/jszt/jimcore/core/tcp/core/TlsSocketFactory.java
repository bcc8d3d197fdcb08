/*
 * Builds TLS sockets from one shared instance made lazily by getSocketFactory. A static block
 * loads an empty default-type KeyStore for the Apache SSLSocketFactory superclass. The private
 * constructor sets up a TLS SSLContext whose only trust manager is ChainTrustManager and installs
 * the strict host name verifier. Both createSocket overrides take their sockets from that context,
 * but only the layered one checks the host name itself.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import jd.jszt.common.log.Logger;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Shared TLS socket factory, created once and reused.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = SSLContext.getInstance("TLS");
    private static KeyStore keyStore;
    private static TlsSocketFactory instance;

    static {
        // Load the default KeyStore once, up front.
        try {
            long time = System.currentTimeMillis();
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            Logger.i("NetCoreConnection", "DefaultSSLSocketFactory.KeyStore.getInstance # consume=" + (System.currentTimeMillis() - time));
        } catch (Throwable e) {
            Logger.e("TAG", e.getMessage());
        }
    }

    private TlsSocketFactory() throws UnrecoverableKeyException,
            NoSuchAlgorithmException,
            KeyStoreException,
            KeyManagementException {
        // Build the SSLSocketFactory on top of the key store
        super(keyStore);
        long time = System.currentTimeMillis();
        // Use our own trust manager for the TLS context
        sslContext.init(null, new TrustManager[]{new ChainTrustManager(this)}, null);
        // Strict host name checks
        setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        Logger.i("NetCoreConnection", "DefaultSSLSocketFactory.constructor # consume=" + (System.currentTimeMillis() - time));
    }

    /**
     * If construction throws, the error is logged and null is returned, and the next call tries
     * again. Callers must handle null, as realConnect2 does.
     */
    public static TlsSocketFactory getSocketFactory() {
        if (instance == null) {
            try {
                long time = System.currentTimeMillis();
                instance = new TlsSocketFactory();
                Logger.i("NetCoreConnection", "DefaultSSLSocketFactory.getSocketFactory # consume=" + (System.currentTimeMillis() - time));
            } catch (Throwable e) {
                Logger.e("TAG", e.getMessage());
            }
        }
        return instance;
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The layered socket is checked against host right away. A mismatch throws an IOException
        // before the socket is returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket with no host name check. The caller has to verify after
        // connecting and handshaking, as realConnect2 does.
        return sslContext.getSocketFactory().createSocket();
    }
}
