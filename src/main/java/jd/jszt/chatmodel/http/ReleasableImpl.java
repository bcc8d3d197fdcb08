/*
 * Fetches the switch config again each time release runs, using the app context from
 * ChatModelManager.
 */
package jd.jszt.chatmodel.http;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * Run on every connect: the switch config read at start may be stale after a reconnect, so it is
 * requested again.
 */
public class ReleasableImpl implements Releasable {

    @Override
    public final void release() {
        // HttpRequest2 is looked up through ServiceLocator on every call, not kept in a field.
        ServiceLocator.get(HttpRequest2.class).requestSwitchConfig(ChatModelManager.getInstance().getContext());
    }
}
