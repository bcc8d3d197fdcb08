/*
 * Entries are held in two lists, the page's own from the constructor and the server's from
 * setActionItems, and each entry's request code is 1000 plus its position in the combined list, so
 * codes never clash and find can map any result back. The listener always receives one fresh list
 * of both, page entries first. Only the page entries take part in saving and restoring state.
 */
package jd.jszt.cservice.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.bean.callback.MessageListListener;
import jd.jszt.cservice.tool.ToolItem;

/**
 * Runs the chat page's tool entries: a tap asks for the entry's permissions first and then runs
 * its action; activity and permission results come back to the entry under its request code; the
 * entries' state is saved with the page. The panel lists the page's entries and then the
 * entries the server sends (setActionItems).
 */
public final class PluginManager {
    /**
     * Example: three page entries get 1000 to 1002; two server entries then get 1003 and 1004.
     */
    private static final int REQUEST_CODE_BASE = 1000;
    private static final String STATE_KEY = "plugin_state_";

    private final ChatHost host;
    /**
     * Kept by reference, not copied, and the constructor overwrites its entries' requestCode
     * fields.
     */
    private final List<ToolItem<ToolItem.Action>> items;
    private final List<ToolItem<ToolItem.Action>> actionItems = new ArrayList<>();
    private MessageListListener listener;

    public PluginManager(ChatHost host, List<ToolItem<ToolItem.Action>> items) {
        this.host = host;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).requestCode = REQUEST_CODE_BASE + i;
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        for (ToolItem<ToolItem.Action> item : items) {
            // Keyed by request code, so after recreation the page must hand over its entries in
            // the same order for each state to reach its entry.
            Bundle state = savedInstanceState.getBundle(STATE_KEY + item.requestCode);
            if (state != null) {
                item.action.restoreState(state);
            }
        }
    }

    public void saveState(Bundle outState) {
        for (ToolItem<ToolItem.Action> item : items) {
            Bundle state = item.action.saveState();
            if (state != null) {
                outState.putBundle(STATE_KEY + item.requestCode, state);
            }
        }
    }

    public void setListener(MessageListListener listener) {
        this.listener = listener;
        notifyItems();
    }

    /**
     * Replaces all earlier server entries, and the given entries are changed in place; codes
     * continue after the page entries, so a new list takes the codes the old one had.
     */
    public void setActionItems(List<ToolItem<ToolItem.Action>> items) {
        actionItems.clear();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).requestCode = REQUEST_CODE_BASE + this.items.size() + i;
        }
        actionItems.addAll(items);
        notifyItems();
    }

    /** A tap on an entry. */
    public void updateItem(ToolItem item) {
        // host.getActivity() must return a live activity here, as both the permission check and
        // the request need it.
        Activity activity = host.getActivity();
        String[] permissions = item.action.permissions();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // One missing permission is enough to ask for the whole set; the entry's own
                    // code lets onRequestPermissionsResult find the entry and run it on a grant.
                    ActivityCompat.requestPermissions(activity, permissions, item.requestCode);
                    return;
                }
            }
        }
        item.action.onClick(item, host);
    }

    /** True when the result was an entry's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // False tells the page the result belongs to something else, so it can handle the result
        // itself.
        ToolItem<ToolItem.Action> item = find(requestCode);
        if (item == null) {
            return false;
        }
        item.action.onActivityResult(host, resultCode, data);
        return true;
    }

    /** True when the request was an entry's; a full grant runs the entry. */
    public boolean onRequestPermissionsResult(int requestCode, boolean granted) {
        ToolItem<ToolItem.Action> item = find(requestCode);
        if (item == null) {
            return false;
        }
        // A denial does nothing further; the entry only runs once granted is true.
        if (granted) {
            item.action.onClick(item, host);
        }
        return true;
    }

    /**
     * Linear search, page entries first; returns null for codes below 1000 or past the last entry.
     */
    private ToolItem<ToolItem.Action> find(int requestCode) {
        for (ToolItem<ToolItem.Action> item : items) {
            if (item.requestCode == requestCode) {
                return item;
            }
        }
        for (ToolItem<ToolItem.Action> item : actionItems) {
            if (item.requestCode == requestCode) {
                return item;
            }
        }
        return null;
    }

    private void notifyItems() {
        if (listener != null) {
            // A new list each time, so the listener can keep or change it without touching the
            // manager's lists.
            List<ToolItem> all = new ArrayList<ToolItem>(items);
            all.addAll(actionItems);
            listener.onItemsChanged(all);
        }
    }
}
