/*
 * Notice body whose read flag is stored with it in the body JSON, so the read mark survives a
 * reload.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * A key/value notice (type 1012), and whether it was read.
 */
public class LocationBean extends ChatMessage {
    @Expose
    public String revokeKey;
    @Expose
    public String revokeValue;
    @Expose
    public boolean read;
}
