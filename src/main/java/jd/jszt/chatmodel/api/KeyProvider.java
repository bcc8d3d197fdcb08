/*
 * Supplies the access key, secret, request URLs and type values that the HTTP requests read;
 * signQuery turns a query into its signed form.
 */
package jd.jszt.chatmodel.api;

/**
 * The HTTP servers' addresses and keys: ChatModelRegistry's primary provider.
 */
public interface KeyProvider {

    String getAccessKey();

    String getSecret();

    String getCardInfoUrl();

    String getApiUrl();

    String getCardListUrl();

    String getAlertUrl();

    String getSwitchConfigUrl();

    String getPtype();

    String getType();

    /** The query with its signature appended as "&sign=..." */
    String signQuery(String query);
}
