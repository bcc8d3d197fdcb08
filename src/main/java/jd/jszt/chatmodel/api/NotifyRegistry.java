/*
 * Holds one process-wide NotificationData provider; each setProvider call replaces the last.
 */
package jd.jszt.chatmodel.api;

public final class NotifyRegistry {

    private NotificationData provider;

    /**
     * Created at class load; getProvider returns null until setProvider runs.
     */
    private static NotifyRegistry instance = new NotifyRegistry();

    private NotifyRegistry() {
    }

    public static NotifyRegistry getInstance() {
        return instance;
    }

    public final void setProvider(NotificationData provider) {
        this.provider = provider;
    }

    public final NotificationData getProvider() {
        return provider;
    }
}
