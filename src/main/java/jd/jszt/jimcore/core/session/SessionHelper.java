package jd.jszt.jimcore.core.session;

/**
 * The session service key that NotificationService loads before a login.
 */
public interface SessionHelper {
}
