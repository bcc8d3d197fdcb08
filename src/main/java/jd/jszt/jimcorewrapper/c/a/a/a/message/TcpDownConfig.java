/*
 * Declares the typed payload for the packet type that RouteRegistrar registers as "auth_result".
 * It is a Gson-mapped body of strings and one int, with no behaviour of its own.
 */
package jd.jszt.jimcorewrapper.c.a.a.a.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.jimcore.message.model.BaseMessage;

public class TcpDownConfig extends BaseMessage {

    public final static class ConfigBody extends BaseMessage.SerializableBase {

        @SerializedName("code")
        @Expose
        public String code;

        @SerializedName("datetime")
        @Expose
        public String datetime;


        @SerializedName("wlstatus")
        @Expose
        public String wlStatus;

        @SerializedName("jssSecretKey")
        @Expose
        public String jssSecretKey;


        @SerializedName("jssAccessKey")
        @Expose
        public String jssAccessKey;

        @SerializedName("jssHost")
        @Expose
        public String jssHost;


        /**
         * Gson matches the key "deviceStauts" literally. Changing that string would stop this
         * field from being filled.
         */
        @SerializedName("deviceStauts")
        @Expose
        public int deviceStatus;

    }


}
