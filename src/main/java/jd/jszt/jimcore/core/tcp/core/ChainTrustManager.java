/*
 * Supplies the trust decisions for the TLS context built by TlsSocketFactory. The constructor asks
 * the default TrustManagerFactory, loaded with the system trust store, for an X509 trust manager.
 * Each client or server check first throws IllegalArgumentException for a null or zero-length
 * chain, then passes the chain and auth type on to that platform manager. The accepted issuers
 * also come straight from the platform manager.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that rejects null or empty chains and otherwise defers to the platform trust store.
 */
final class ChainTrustManager implements X509TrustManager {

    final TlsSocketFactory factory;
    private final X509TrustManager platformTrustManager;

    ChainTrustManager(TlsSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
        factory = owner;
        platformTrustManager = findPlatformTrustManager();
    }

    /**
     * Scans the factory's managers and keeps the first X509TrustManager. If there is none,
     * construction fails with KeyStoreException, which TlsSocketFactory's constructor declares and
     * getSocketFactory catches.
     */
    private static X509TrustManager findPlatformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust anchors instead of an
        // app-supplied store.
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // These argument checks throw an unchecked IllegalArgumentException, not a
        // CertificateException, so a code path that catches only CertificateException will not
        // handle them.
        if (chain == null) {
            throw new IllegalArgumentException("chain is null");
        }
        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("chain is empty");
        }
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException("chain is null");
        }
        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("chain is empty");
        }
        // Path, validity and trust-anchor failures come from the platform manager as
        // CertificateException and propagate unchanged.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

}
