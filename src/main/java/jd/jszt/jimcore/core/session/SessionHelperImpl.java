package jd.jszt.jimcore.core.session;

/**
 * The SessionHelper binding that NotificationService loads before a login; the interface asks
 * for no members.
 */
public class SessionHelperImpl implements SessionHelper {
}
