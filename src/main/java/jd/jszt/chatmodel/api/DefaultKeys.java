package jd.jszt.chatmodel.api;

/**
 * Only the app key and the secret return fixed literals. Every other getter returns null, so
 * callers must handle null.
 */
public final class DefaultKeys implements KeyProvider {
    @Override
    public final String getAppKey() {

        return "YOUR_APP_KEY";
    }

    @Override
    public final String getSecret() {

        return "YOUR_SECRET_KEY";
    }

    @Override
    public final String getAesKey() {

        return null;
    }

    @Override
    public final String getRsaPublicKey() {

        return null;
    }

    @Override
    public final String getRsaPrivateKey() {

        return null;
    }

    @Override
    public final String getIv() {

        return null;
    }

    @Override
    public final String getSignKey() {

        return null;
    }

    @Override
    public final String getTokenKey() {

        return null;
    }

    @Override
    public final String getBackupKey() {

        return null;
    }

    @Override
    public final String getPinKey() {

        return null;
    }

    @Override
    public final String getKeyFor(String name) {

        return null;
    }
}
