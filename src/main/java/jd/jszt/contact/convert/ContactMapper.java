/*
 * Builds a Contact from a stored ContactInfo row, deriving the contact key from the row's uid, app
 * and contactType.
 */
package jd.jszt.contact.convert;

import android.text.TextUtils;

import jd.jszt.contact.db.entity.ContactInfo;
import jd.jszt.contact.model.Contact;

/**
 * 联系人实体转换类
 */
public final class ContactMapper {

    /**
     * 将数据库联系人信息转换为联系人
     *
     * @param info 联系人信息
     * @return 联系人
     */
    public static Contact toContact(ContactInfo info) {
        Contact contact = new Contact();
        // key，企业公众号为uid、普通用户为uid@app
        String key;
        // Enterprise accounts use the bare uid as key; every other type gets uid@app, e.g. uid
        // "a1" with app "im" gives "a1@im".
        if (Contact.TYPE_ENTERPRISE == info.contactType) {
            key = info.uid;
        } else {
            key = joinAddress(info.uid, info.app);
        }
        contact.key = key;
        contact.pin = info.uid;
        contact.appId = info.app;
        contact.name = info.name;
        contact.avatar = info.avatar;
        contact.contactType = info.contactType;
        return contact;
    }

    /**
     * 收件人字符串处理
     * 规则：uid@app
     *
     * @param uid uid
     * @param app app
     * @return uid@app
     */
    private static String joinAddress(String uid, String app) {
        String key = uid;
        // If either part is null or empty the uid alone is returned, so a missing app yields key
        // "a1", not "a1@".
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(app)) {
            key = uid + "@" + app;
        }
        return key;
    }
}
