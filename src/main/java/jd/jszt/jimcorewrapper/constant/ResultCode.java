/*
 * Integer codes that the failure and server-message handlers compare with the body's code to
 * choose between dispatching, broadcasting and disabling the network.
 */
package jd.jszt.jimcorewrapper.constant;

public final class ResultCode {

    /**
     * 10–14 and 19 lead only to a broadcast, never to a dispatch.
     */
    public static final int CODE_ERROR_10 = 10;
    public static final int CODE_ERROR_11 = 11;
    public static final int CODE_ERROR_12 = 12;
    public static final int CODE_ERROR_13 = 13;
    public static final int CODE_ERROR_14 = 14;
    public static final int CODE_ERROR_19 = 19;
    /**
     * Value 5. Also used as the what for 210002, so receivers see both as this code.
     */
    public static final int CODE_FORCE_LOGOUT = 5;
    public static final int CODE_ERROR_90 = 90;
    public static final int CODE_ERROR_91 = 91;
    /**
     * Dispatched with what set to 90, so 92 never reaches receivers as a what.
     */
    public static final int CODE_ERROR_92 = 92;
    public static final int CODE_ERROR_101 = 101;
    public static final int CODE_ERROR_105 = 105;
    public static final int CODE_ERROR_110 = 110;
    public static final int CODE_ERROR_111 = 111;
    public static final int CODE_ERROR_112 = 112;

    public static final int CODE_ERROR_196 = 196;
    public static final int CODE_ERROR_197 = 197;
    public static final int CODE_ERROR_198 = 198;
    public static final int CODE_ERROR_199 = 199;

    public static final int CODE_ERROR_700 = 700;
    public static final int CODE_ERROR_701 = 701;
    public static final int CODE_ERROR_702 = 702;

    public static final int CODE_ERROR_210002 = 210002;
    public static final int CODE_ERROR_210011 = 210011;
    /**
     * Only TcpDownFailure gives 205, 2030004 and 21000010 their own branch, passing the code
     * through as what. TcpDownServerMsg broadcasts them instead.
     */
    public static final int CODE_ERROR_205 = 205;


    public static final int CODE_ERROR_2048 = 2048;
    public static final int CODE_ERROR_2049 = 2049;
    public static final int CODE_ERROR_2030004 = 2030004;
    public static final int CODE_ERROR_21000010 = 21000010;
}
