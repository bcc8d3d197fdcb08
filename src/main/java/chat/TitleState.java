/*
 * Immutable header title and subtitle, with a flag that tells whether a value was set.
 */
package chat;

public final class TitleState {

    /**
     * Returns an empty state
     */
    static TitleState empty() {
        return new TitleState(false, null, null);
    }

    /**
     * Returns a state with title
     */
    static TitleState of(String title, String subtitle) {
        // hasValue is true even when both strings are null, which sets this apart from empty.
        return new TitleState(true, title, subtitle);
    }

    public final boolean hasValue;
    public final String title;
    public final String subtitle;

    private TitleState(boolean hasValue, String title, String subtitle) {
        this.hasValue = hasValue;
        this.title = title;
        this.subtitle = subtitle;
    }
}
