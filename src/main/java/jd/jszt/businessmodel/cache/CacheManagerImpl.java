package jd.jszt.businessmodel.cache;

import android.content.Context;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.contact.service.ContactService;
import jd.jszt.recent.contact.api.ContactDao;

/**
 * Implements CacheLifecycle by passing init and clear to ContactDao and then ContactService. Each
 * is looked up in ServiceLocator on every call and skipped when not registered. The boolean given
 * to init goes unchanged to both as their second argument.
 */
public class CacheManagerImpl implements CacheLifecycle {
    @Override
    public final void init(Context context, boolean debug) {
        ContactDao contactDao = ServiceLocator.get(ContactDao.class);
        if (contactDao != null) {
            contactDao.init(context, debug);
        }
        ContactService contactService = ServiceLocator.get(ContactService.class);
        if (contactService != null) {
            contactService.init(context, debug);
        }
    }

    @Override
    public final void clear() {
        ContactDao contactDao = ServiceLocator.get(ContactDao.class);
        if (contactDao != null) {
            contactDao.clear();
        }
        ContactService contactService = ServiceLocator.get(ContactService.class);
        if (contactService != null) {
            contactService.clear();
        }
    }
}
