/*
 * Base for channels that hand packets to subscribers: each instance takes a unique id from a
 * shared atomic counter. subscribe wraps a filter in a new PacketCollector tied to this channel
 * and adds it to a concurrent collection, which subclasses read through getSubscriptions and
 * shrink through unsubscribe.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ChannelBase {

    private final static AtomicInteger idCounter = new AtomicInteger(0);

    protected final int id;

    /**
     * A lock-free queue, so subscribing and unsubscribing can happen while another thread
     * iterates; that iteration is weakly consistent and may or may not see the change.
     */
    protected final Collection<PacketCollector> subscriptions = new ConcurrentLinkedQueue<>();

    protected ChannelBase() {
        id = idCounter.getAndIncrement();
    }

    /**
     * 订阅
     */
    public final PacketCollector subscribe(PacketFilter filter) {
        final PacketCollector collector = new PacketCollector(this, filter);
        subscriptions.add(collector);
        return collector;
    }

    // 取消订阅
    protected final void unsubscribe(PacketCollector collector) {
        subscriptions.remove(collector);
    }

    protected final Collection<PacketCollector> getSubscriptions() {
        return subscriptions;
    }


}
