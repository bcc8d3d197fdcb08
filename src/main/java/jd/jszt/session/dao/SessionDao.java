/*
 * Implemented by SessionDaoImpl. getContact returns its result, while fetchContacts and reload
 * return nothing and deliver through the contact cache instead.
 */
package jd.jszt.session.dao;

import java.util.ArrayList;

import jd.jszt.contact.model.Contact;

/**
 * The stored contacts of the sessions: read one, fetch the named ones into the contact cache, or
 * reload them all.
 */
public interface SessionDao {

    Contact getContact(String pin);

    void fetchContacts(ArrayList<String> pins);

    void reload();
}
