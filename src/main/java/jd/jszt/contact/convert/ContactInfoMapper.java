/*
 * Copies a Contact's fields into a new ContactInfo row object for storage; key and activeTime are
 * not carried over, and the row id is left unset.
 */
package jd.jszt.contact.convert;

import jd.jszt.contact.db.entity.ContactInfo;
import jd.jszt.contact.model.Contact;

/**
 * 实体转换类
 */
public final class ContactInfoMapper {

    /**
     * 将联系人转换为数据库联系人信息
     *
     * @param dim 联系人
     * @return 联系人信息
     */
    public static ContactInfo toContactInfo(Contact dim) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.uid = dim.pin;
        contactInfo.app = dim.appId;
        contactInfo.avatar = dim.avatar;
        contactInfo.name = dim.name;
        // The contact's type string is kept in the reserve1 column.
        contactInfo.reserve1 = dim.type;
        contactInfo.contactType = dim.contactType;
        return contactInfo;
    }
}
