/*
 * A final, serializable pack record. properties is derived from extra, so the two must be kept in
 * step when either one changes.
 */
package jd.jszt.chatmodel.bean.record;

import java.io.Serializable;
import java.util.Map;

/**
 * A sticker pack as the emoji panel shows it. properties holds its name per locale tag, parsed
 * from extra; url is its zip, unpacked into folderName.
 */
public final class EmojiTab implements Serializable {
    public int id;
    public String version;
    public int sort;
    public String flag;
    public String name;
    public String icon;
    public String type;
    public String extra;
    public Map<String, String> properties;
    public String url;
    public String folderName;
}
