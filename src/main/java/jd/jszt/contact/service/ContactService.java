package jd.jszt.contact.service;

import jd.jszt.businessmodel.cache.CacheLifecycle;
import jd.jszt.businessmodel.cache.Store;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.model.ContactParams;

/**
 * 客服联系人
 */
public interface ContactService extends Store<Contact, ContactParams>, CacheLifecycle {

    /**
     * 查找联系人
     *
     * @param pin
     * @param appId
     * @return
     */
    Contact findContact(String pin, String appId);

    /**
     * 保存联系人
     *
     * @param pin
     * @param appId
     */
    void saveContact(String pin, String appId);

    /**
     * 根据key查找联系人
     *
     * @param key
     * @return
     */
    Contact getContactByKey(String key);

    /**
     * 删除联系人
     *
     * @param key
     */
    void removeContact(String key);
}
