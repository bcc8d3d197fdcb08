/*
 * A plain holder: strings stay null and type and contentId 0 until set, so readers check before
 * use. serviceStatus nests a separate targetPin and venderId pair, which is null until assigned.
 */
package jd.jszt.chatmodel.session;

/**
 * The chat page's session: ActivityChatting fills it from the launch parameters and hands it to
 * ChatViewModel.startSession, which passes it on to the sender and the presenter. The waiter and
 * its app id come later from the waiter update.
 */
public class SessionInfo {
    public String sessionKey;
    public String targetPin;
    public String venderId;
    public String entrance;
    public String customParam;
    public String pin;
    public String appId;
    public String waiter;
    public int type;
    public String extInfo;
    public String initialText;
    public long contentId;
    public ServiceStatus serviceStatus;
}
