/*
 * Interface for reading the sessions of the recent list from memory, with the cache lifecycle it
 * takes from CacheLifecycle.
 */
package jd.jszt.recent.contact.api;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.cache.CacheLifecycle;
import jd.jszt.recent.data.model.RecentEntry;

/**
 * The sessions of the recent list in memory, keyed by session id.
 */
public interface ContactDao extends CacheLifecycle {

    /**
     * Keyed by session id; being a ConcurrentHashMap, it can be iterated while other threads write
     * to it.
     */
    ConcurrentHashMap<String, RecentEntry> getAllContacts();

    RecentEntry getContactInfo(String sessionId);
}
