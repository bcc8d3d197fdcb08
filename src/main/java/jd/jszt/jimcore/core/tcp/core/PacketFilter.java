/*
 * Decides whether a given object should be accepted, for packet collection.
 */
package jd.jszt.jimcore.core.tcp.core;

/**
 * Packet filter.
 */
public interface PacketFilter {
    public boolean accept(Object o);
}
