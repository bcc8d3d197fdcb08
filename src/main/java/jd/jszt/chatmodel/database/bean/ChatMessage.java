/*
 * A row holder with no logic. msgType holds the composed MessageTypeUtil value and msg the body
 * JSON. chatinfo holds the business data, and venderId the session's contactKey.
 */
package jd.jszt.chatmodel.database.bean;

/**
 * A row of the chatMessage table; the fields are its columns.
 */
public class ChatMessage {
    /**
     * id is the table's own row id, separate from msgId and mid.
     */
    public long id;
    public String msgId;
    public int msgType;
    public long mid;
    public String sessionId;
    public String msg;
    public long timestamp;
    public long sentTimestamp;
    public String gid;
    public String sender;
    public String senderApp;
    public String receiver;
    public String receiverApp;
    public String ext;
    public int expire;
    public long readTime;
    public int tState;
    public int state;
    public int readState;
    public String search;
    public int type;
    public String venderId;
    public String entry;
    public String groupId;
    public String param;
    public String chatinfo;
    public String keyWordPrompt;
    public String urlPromptMap;
    public String contentTranslate;
    public String actionCode;
    public String reserve1;
    public String reserve2;
    public int reserve3;
}
