/*
 * Row-shaped record of the userInfo table, read and written by UserInfoDaoImpl; rowId mirrors the
 * id column and is set only on reads, while myPinAlias has no column in the table and is never
 * stored.
 */
package jd.jszt.jimcore.core.userInfo.database;

public final class UserInfoEntity {
    public long rowId;
    public String pin;
    public String appId;
    public String aid;
    public String token;
    public String cr;
    /**
     * 当前为pin@appId
     */
    public String myPin;
    public String  myPinAlias;

    @Override
        public String toString() {
            return "UserInfoEntity{" +
                    "pin='" + pin + '\'' +
                    ", appId='" + appId + '\'' +
                    ", aid='" + aid + '\'' +
                    ", token='" + token + '\'' +
                    ", cr='" + cr + '\'' +
                    ", myPin='" + myPin + '\'' +
                    ", myPin='" + myPinAlias + '\'' +
                    '}';
        }
}
