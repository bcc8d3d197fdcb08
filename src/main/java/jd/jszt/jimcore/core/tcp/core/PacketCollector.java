/*
 * Collects received messages that pass a filter into a bounded queue and hands them to a waiting
 * reader. The reader thread calls offer as each packet arrives, and a consumer calls poll to wait
 * for the next match. cancel unsubscribes the collector from its ChannelBase so it stops
 * receiving, and it does so once. Every queue access is synchronized on the collector, and offer's
 * notifyAll wakes any waiter.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.message.model.BaseMessage;

import java.util.LinkedList;

public final class PacketCollector{
    /**
     * New packets go in at the head and reads take from the tail, so the oldest packet is read
     * first.
     */
    private LinkedList<BaseMessage> queue;
    private ChannelBase owner;
    private PacketFilter filter;
    private boolean cancelled = false;

    /**
     * Default limit of 1000 queued packets; when it is reached, offer drops the oldest one to make
     * room.
     */
    private int capacity = 1000;

    private PacketCollector(ChannelBase owner, PacketFilter filter, int capacity) {
        this(owner, filter);
        this.capacity = capacity;
    }

    public PacketCollector(ChannelBase owner, PacketFilter filter) {
        this.owner = owner;
        this.filter = filter;
        this.queue = new LinkedList<>();
    }

    /**
     * Calling cancel a second time does nothing, so the collector is unsubscribed only once.
     */
    public final void cancel() {
        if (!this.cancelled) {
            this.cancelled = true;
            this.owner.unsubscribe(this);
        }

    }

    private PacketFilter getFilter() {
        return filter;
    }


    private synchronized Object pollNow() {
        if (this.queue.isEmpty())
            return null;

        Object obj = this.queue.removeLast();
        return obj;
    }


    private Object takeBlocking() {
        while (true) {
            synchronized (this) {
                if (this.queue.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {}

                } else {
                    Object obj = this.queue.removeLast();

                    return obj;
                }
            }
        }
    }


    /**
     * Returns a queued packet at once if there is one; otherwise it waits up to timeout
     * milliseconds in total. Each wake subtracts the time spent, so a 3000 ms call woken after
     * 1200 ms waits at most 1800 ms more. It returns null when time runs out, and a timeout of
     * zero or less returns null right away.
     */
    public final BaseMessage poll(int timeout) throws InterruptedException {
        synchronized (this) {
            if (!this.queue.isEmpty()) {
                BaseMessage message = this.queue.removeLast();

                return message;
            }

            long remaining = timeout;
            long start = System.currentTimeMillis();
            try {

                while (this.queue.isEmpty() && remaining > 0L) {
                    this.wait(remaining);
                    long now = System.currentTimeMillis();
                    remaining -= now - start;
                    start = now;

                }
            }
            catch (InterruptedException e2) {
                throw e2;
            }


            if (!queue.isEmpty())
                return this.queue.removeLast();
            else
                return null;
        }
    }

    /**
     * Null packets and packets the filter rejects are ignored; a null filter accepts everything.
     * With 1000 queued, the oldest is removed before the new one is added, so size never exceeds
     * capacity.
     */
    protected final synchronized void offer(BaseMessage packet) {
        if (packet == null) {
            return;
        }

        if (filter == null || filter.accept(packet)) {
            if (queue.size() == capacity) {
                queue.removeLast();
            }

            queue.addFirst(packet);
            notifyAll();
        }
    }
}
