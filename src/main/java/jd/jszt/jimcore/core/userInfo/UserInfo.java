/*
 * Serializable in-memory copy of the current user's identity and credentials, built from a
 * database row by UserInfoDaoWrapper.getUserInfo; pwd and presence are not among the fields copied
 * to or from the stored row.
 */
package jd.jszt.jimcore.core.userInfo;

import java.io.Serializable;

/*
 * 用户信息
 */
public final class UserInfo implements Serializable {

    //用户的pin
    public String pin = "";
    //用户的aid、密码
    public String aid,pwd;
    //可用状态
    public String presence = "chat";
    //用户的token、cr
    public String token;
    public String cr;
    /**
     * 业务appid
     */
    public String appId;
    /** pin@appId形式的标识 */
    public String myPin;

    @Override
    public String toString() {
        return "UserInfo{" +
                "pin='" + pin + '\'' +
                ", aid='" + aid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", presence='" + presence + '\'' +
                ", token='" + token + '\'' +
                ", cr='" + cr + '\'' +
                ", appId='" + appId + '\'' +
                ", myPin='" + myPin + '\'' +
                '}';
    }
}
