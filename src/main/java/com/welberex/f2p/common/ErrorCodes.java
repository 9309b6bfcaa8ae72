/*
 * Holds integer codes for the failures reported by the f2p code. Network and transport failures
 * use negative values; parse and configuration problems use small positive values.
 */
package com.welberex.f2p.common;

public class ErrorCodes {
    public static final int NO_NETWORK = -1009;
    public static final int URI_SYNTAX_EXCEPTION = -1000;
    public static final int CLIENT_PROTOCOL_EXCEPTION = -1002;
    /**
     * This equals URI_SYNTAX_EXCEPTION. JSON and encoding failures likewise share 303, and
     * config-missing and parse errors share 88.
     */
    public static final int MAILFORMED_URL_EXCEPTION = -1000;
    public static final int TRANSPORT_EXCEPTION = -1004;
    public static final int IO_EXCEPTION = -3001;
    public static final int JSON_EXCEPTION = 303;
    public static final int UNSUPPORTED_ENCODE_EXCEPTION = 303;
    public static final int GAME_ID_NOT_DEFINE = 90;
    public static final int CONFIG_NOT_EXIST = 88;
    public static final int CONFIG_PARSE_ERROR = 88;
    public static final int SERVICE_URL_NOT_DEFINE = 89;

}
