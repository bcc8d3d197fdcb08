/*
 * Keeps Contacts in a ConcurrentHashMap and lets Observers follow changes: put stores a contact
 * and then hands every observer a ContactParams carrying it, on the caller's thread. init fills
 * the map from all contactinfo rows. findContact and saveContact go straight to the table, and
 * getContactByKey falls back to it on a miss. remove, removeContact and clear touch only memory
 * and notify nobody.
 */
package jd.jszt.session.contact;

import android.content.Context;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.contact.convert.ContactInfoMapper;
import jd.jszt.contact.convert.ContactMapper;
import jd.jszt.contact.dao.ContactInfoDao;
import jd.jszt.contact.dao.ContactInfoDaoImpl;
import jd.jszt.contact.db.entity.ContactInfo;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.model.ContactParams;
import jd.jszt.contact.service.ContactService;

/**
 * The contacts in memory, keyed as ContactMapper keys them, backed by the contactinfo table.
 * Observers hear of every contact put.
 */
public class ContactServiceImpl implements ContactService {
    private final ConcurrentHashMap<String, Contact> contacts = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so an observer added or removed while put is iterating does not disturb that
     * loop; addIfAbsent keeps the same observer from being told twice.
     */
    private final CopyOnWriteArrayList<Observer<ContactParams>> observers = new CopyOnWriteArrayList<>();

    @Override
    public final void put(String key, Contact contact) {
        contacts.put(key, contact);
        // A fresh ContactParams is made for each put, so observers never share one object across
        // calls.
        ContactParams params = new ContactParams();
        params.contact = contact;
        for (Observer<ContactParams> observer : observers) {
            observer.onChanged(params);
        }
    }

    @Override
    public final ConcurrentHashMap<String, Contact> getAll() {
        // The map itself is returned, not a copy, so changes made through it bypass put and reach
        // no observer.
        return contacts;
    }

    @Override
    public final Contact get(String key) {
        return contacts.get(key);
    }

    @Override
    public final void remove(String key) {
        contacts.remove(key);
    }

    @Override
    public final void addObserver(Observer<ContactParams> observer) {
        observers.addIfAbsent(observer);
    }

    @Override
    public final void removeObserver(Observer<ContactParams> observer) {
        observers.remove(observer);
    }

    @Override
    public final Contact findContact(String pin, String appId) {
        // Reads the table only; the cached map is neither consulted nor updated.
        ContactInfo info = ContactInfoDao.queryByUidAndApp(pin, appId);
        return info == null ? null : ContactMapper.toContact(info);
    }

    @Override
    public final void saveContact(String pin, String appId) {
        // Inserts only when no row exists for this pin and appId, so a second call does nothing.
        // The row is built from a Contact with only pin and appId set, and the map is left
        // unchanged.
        if (ContactInfoDao.queryByUidAndApp(pin, appId) == null) {
            Contact contact = new Contact();
            contact.pin = pin;
            contact.appId = appId;
            ContactInfoDaoImpl.insert2(ContactInfoMapper.toContactInfo(contact));
        }
    }

    @Override
    public final Contact getContactByKey(String key) {
        Contact contact = contacts.get(key);
        if (contact == null) {
            // On a miss, the key is looked up as a uid. The row found is returned without being
            // cached, so every later miss goes to the table again.
            ContactInfo info = ContactInfoDao.queryByUid(key);
            contact = info == null ? null : ContactMapper.toContact(info);
        }
        return contact;
    }

    @Override
    public final void removeContact(String key) {
        contacts.remove(key);
    }

    @Override
    public final void init(Context context, boolean debug) {
        // Writes the map directly rather than through put, so no observer hears of these contacts;
        // nothing is cleared first, and a null result leaves the map as it was.
        List<ContactInfo> infos = ContactInfoDao.queryAll();
        if (infos != null) {
            for (ContactInfo info : infos) {
                Contact contact = ContactMapper.toContact(info);
                contacts.put(contact.key, contact);
            }
        }
    }

    @Override
    public final void clear() {
        contacts.clear();
    }
}
