/*
 * Holds one conversation party's identity and profile as a serializable, Gson-annotated model; key
 * is set by ContactMapper from pin, appId and contactType, and copyFrom merges a newer copy while
 * keeping a non-empty avatar and name.
 */
package jd.jszt.contact.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 会话联系人(发送者、接收者)
 * <p/>
 * contact key: 企业公众号为uid，否则为uid@app
 */
public final class Contact implements Serializable {

    // 普通联系人
    public static final int TYPE_NORMAL = 0;
    // 企业公众号
    public static final int TYPE_ENTERPRISE = 1;

    /**
     * 当企业公众号，key为uid，否则为uid@app
     */
    @Expose
    @SerializedName("key")
    public String key;

    /**
     * 联系人类型
     */
    @Expose
    @SerializedName("contactType")
    public int contactType;

    // 联系人头像
    @Expose
    @SerializedName("avatar")
    public String avatar;

    // 联系人名称
    @Expose
    @SerializedName("name")
    public String name;

    // 联系人pin
    @Expose
    @SerializedName("pin")
    public String pin;

    // 联系人appId
    @Expose
    @SerializedName("appId")
    public String appId;

    // 联系人的type
    @Expose
    @SerializedName("type")
    public String type;

    // 联系人在线状态
    @Expose
    @SerializedName("activeTimeMsg")
    public String activeTime;

    /**
     * 转化联系人信息
     *
     * @param newContact 新的联系人信息
     */
    private void copyFrom(Contact newContact) {
        // Identity fields and type are overwritten unconditionally, even with null values from
        // newContact.
        key = newContact.key;
        contactType = newContact.contactType;
        // 头像不为空时更新
        if (!TextUtils.isEmpty(newContact.avatar)) {
            avatar = newContact.avatar;
        }
        // 名字不为空才更新
        if (!TextUtils.isEmpty(newContact.name)) {
            name = newContact.name;
        }
        pin = newContact.pin;
        appId = newContact.appId;
        // activeTime is not copied and keeps its current value.
        type = newContact.type;
    }
}
