/*
 * The one field is null until a sender sets it.
 */
package jd.jszt.contact.model;

/**
 * What the contact store tells its observers: the contact that changed.
 */
public class ContactParams {
    public Contact contact;
}
