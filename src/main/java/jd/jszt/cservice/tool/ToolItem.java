/*
 * Entries are assembled by Builder, whose chained setters fill icon, title and action before
 * build() copies them into final fields; the type is fixed when the builder is made. The type
 * parameter carries a provider's own Action subclass, while Provider returns entries as
 * ToolItem<Action>. requestCode and showTips are the only mutable fields, and no builder step sets
 * them, so requestCode stays 0 until something assigns it.
 */
package jd.jszt.cservice.tool;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import jd.jszt.cservice.ChatHost;

/**
 * An entry of the chat page's tool panel: its type, icon, title and the action a tap runs.
 * PluginManager gives each entry the request code its permission and activity results come
 * back under.
 */
public final class ToolItem<A extends ToolItem.Action> {
    public final int type;
    public final ToolIcon icon;
    public final String title;
    public final A action;
    public int requestCode;
    public boolean showTips;

    /**
     * Package-private, so code outside the package gets entries only through a Builder; a setter
     * never called leaves its field null.
     */
    ToolItem(Builder<A> builder) {
        this.type = builder.type;
        this.icon = builder.icon;
        this.title = builder.title;
        this.action = builder.action;
    }

    public static Builder<Action> builder() {
        // Without an argument the type is 0.
        return new Builder<>(0);
    }

    public static Builder<Action> builder(int type) {
        return new Builder<>(type);
    }

    /**
     * What a tap on the entry runs, with the chat page as host. An action that starts a screen
     * gets its result back; one that needs permissions names them and runs once they are
     * granted; one that keeps state saves it with the page.
     */
    public abstract static class Action {
        /**
         * Receives the tapped entry itself, so one action can read that entry's requestCode or
         * title.
         */
        public abstract void onClick(@NonNull ToolItem item, @NonNull ChatHost host);

        @Nullable
        public String[] permissions() {
            // Null by default: an action names permissions only by overriding this.
            return null;
        }

        public void onActivityResult(@NonNull ChatHost host, int resultCode, @Nullable Intent data) {
        }

        @Nullable
        public Bundle saveState() {
            // Null by default, so the action adds nothing to the page's saved state.
            return null;
        }

        public void restoreState(@NonNull Bundle savedInstanceState) {
        }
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
