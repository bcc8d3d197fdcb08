/*
 * Holds one ConcurrentHashMap from session id to RecentEntry, shared by reference through
 * getAllContacts so RecentModelImpl edits it directly. init fills it from the table.
 * getContactInfo falls back to the table on a miss and caches the row it finds. clear empties only
 * the memory, never the table.
 */
package jd.jszt.recent.contact;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.recent.contact.api.ContactDao;
import jd.jszt.recent.dao.RecentDao;
import jd.jszt.recent.data.model.RecentEntry;

/**
 * The recent table in memory: init loads it, and a session not loaded yet is read on demand.
 */
public class ContactDaoImpl implements ContactDao {
    private final ConcurrentHashMap<String, RecentEntry> entries = new ConcurrentHashMap<>();

    @Override
    public final void init(Context context, boolean debug) {
        // init adds rows without clearing first, so entries already in memory that are no longer
        // in the table stay until clear is called.
        List<RecentEntry> all = RecentDao.getAllRecent();
        if (all != null) {
            for (RecentEntry entry : all) {
                entries.put(entry.sessionId, entry);
            }
        }
    }

    @Override
    public final void clear() {
        entries.clear();
    }

    @Override
    public final ConcurrentHashMap<String, RecentEntry> getAllContacts() {
        // The live map, not a copy: a write by any caller changes what every reader sees.
        return entries;
    }

    @Override
    public final RecentEntry getContactInfo(String sessionId) {
        RecentEntry entry = entries.get(sessionId);
        // An unknown session is not cached, so every lookup of it goes to the table again.
        if (entry == null) {
            entry = RecentDao.getRecent(sessionId);
            if (entry != null) {
                entries.put(sessionId, entry);
            }
        }
        return entry;
    }
}
