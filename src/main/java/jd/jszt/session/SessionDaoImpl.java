/*
 * Reads contactinfo rows through ContactInfoDao and maps each to a Contact with ContactMapper.
 * getContact returns its one result without caching it, while fetchContacts and reload push every
 * mapped contact into the ContactService found through ServiceLocator, keyed by contact.key, so
 * each put also reaches that service's observers.
 */
package jd.jszt.session;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.contact.convert.ContactMapper;
import jd.jszt.contact.dao.ContactInfoDao;
import jd.jszt.contact.db.entity.ContactInfo;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.session.dao.SessionDao;

/**
 * SessionDao over the contactinfo table; what it fetches goes into the ContactService cache, whose
 * observers are told.
 */
public class SessionDaoImpl implements SessionDao {

    @Override
    public final Contact getContact(String pin) {
        ContactInfo info = ContactInfoDao.queryByUid(pin);
        // A pin with no row gives null rather than an empty Contact.
        return info == null ? null : ContactMapper.toContact(info);
    }

    @Override
    public final void fetchContacts(ArrayList<String> pins) {
        // The rows come back as Object and are cast to ContactInfo below; a null result leaves the
        // cache untouched, and an empty list simply loops zero times.
        ArrayList<Object> infos = ContactInfoDao.queryByUids(pins);
        if (infos == null) {
            return;
        }
        ContactService contactService = ServiceLocator.get(ContactService.class);
        for (Object info : infos) {
            Contact contact = ContactMapper.toContact((ContactInfo) info);
            contactService.put(contact.key, contact);
        }
    }

    @Override
    public final void reload() {
        // Nothing is removed first, so reload only adds or overwrites entries; contacts cached
        // earlier but absent from the table keep their entries.
        List<ContactInfo> infos = ContactInfoDao.queryAll();
        if (infos == null) {
            return;
        }
        ContactService contactService = ServiceLocator.get(ContactService.class);
        for (ContactInfo info : infos) {
            Contact contact = ContactMapper.toContact(info);
            contactService.put(contact.key, contact);
        }
    }
}
