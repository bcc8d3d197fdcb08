/*
 * Supplies the current session key and the set of contact Language values.
 */
package jd.jszt.cservice;

import java.util.Set;

import chat.Language;

public interface ChatSessionSource {
    String getSessionKey();
    Set<Language> getContacts();
}
