/*
 * Holds one row as plain public fields with no logic; unset strings stay null and numbers 0.
 */
package jd.jszt.contact.db.entity;

/**
 * A row of the contactinfo table.
 */
public class ContactInfo {
    public long id;
    public String uid;
    public String app;
    public String name;
    public String avatar;
    public int contactType;
    public String reserve1;
    public String reserve2;
    public int reserve3;
}
