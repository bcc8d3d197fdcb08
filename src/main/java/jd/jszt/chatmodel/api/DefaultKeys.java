/*
 * Supplies a KeyProvider whose access key and secret are fixed string literals, and whose every
 * URL, type value, pin key and signed query is null. Callers must therefore tolerate null from
 * each of those methods.
 */
package jd.jszt.chatmodel.api;

public final class DefaultKeys implements KeyProvider {
    @Override
    public final String getAccessKey() {

        return "YOUR_APP_KEY";
    }

    @Override
    public final String getSecret() {

        return "YOUR_SECRET_KEY";
    }

    @Override
    public final String getCardInfoUrl() {

        return null;
    }

    @Override
    public final String getApiUrl() {

        return null;
    }

    @Override
    public final String getCardListUrl() {

        return null;
    }

    @Override
    public final String getAlertUrl() {

        return null;
    }

    @Override
    public final String getSwitchConfigUrl() {

        return null;
    }

    @Override
    public final String getPtype() {

        return null;
    }

    @Override
    public final String getType() {

        return null;
    }

    public final String getPinKey() {

        return null;
    }

    @Override
    public final String signQuery(String name) {

        return null;
    }
}
