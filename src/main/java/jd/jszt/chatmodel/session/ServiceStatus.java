/*
 * Two public strings with no logic; each stays null until set.
 */
package jd.jszt.chatmodel.session;

/**
 * Who serves a chat: the vender and its pin, as the chat screen opens it.
 */
public class ServiceStatus {
    public String targetPin;
    public String venderId;
}
