package jd.jszt.cservice.tool;

import androidx.annotation.NonNull;

import java.util.List;

import jd.jszt.cservice.ChatHost;

/**
 * An entry of the chat page's tool panel: its type, icon, title and the action a tap runs.
 */
public final class ToolItem<A extends ToolItem.Action> {
    public final int type;
    public final ToolIcon icon;
    public final String title;
    public final A action;

    ToolItem(Builder<A> builder) {
        this.type = builder.type;
        this.icon = builder.icon;
        this.title = builder.title;
        this.action = builder.action;
    }

    public static Builder<Action> builder() {
        return new Builder<>(0);
    }

    public static Builder<Action> builder(int type) {
        return new Builder<>(type);
    }

    /**
     * What a tap on the entry runs, with the chat page as host.
     */
    public abstract static class Action {
        public abstract void onClick(@NonNull ToolItem item, @NonNull ChatHost host);
    }

    /** The host's own tool entries. */
    public interface Provider {
        List<ToolItem<Action>> getItems();
    }

    public static final class Builder<A extends Action> {
        final int type;
        ToolIcon icon;
        String title;
        A action;

        Builder(int type) {
            this.type = type;
        }

        public Builder<A> icon(ToolIcon icon) {
            this.icon = icon;
            return this;
        }

        public Builder<A> title(String title) {
            this.title = title;
            return this;
        }

        public Builder<A> action(A action) {
            this.action = action;
            return this;
        }

        public ToolItem<A> build() {
            return new ToolItem<>(this);
        }
    }
}
