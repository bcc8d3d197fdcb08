/*
 * Implements NotificationStyle with no content: the icon resource id is 0 and name, description,
 * URL and summary text are null, so users must handle both.
 */
package jd.jszt.chatmodel.api;

public final class NullAccountInfo implements NotificationStyle {

    @Override
    public final int getIconResId() {

        return 0;
    }

    @Override
    public final String getName() {

        return null;
    }

    @Override
    public final String getDescription() {

        return null;
    }

    @Override
    public final String getUrl() {

        return null;
    }

    @Override
    public final String getSummaryText() {

        return null;
    }
}
