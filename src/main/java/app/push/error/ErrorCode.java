/*
 * Pairs each push error with a numeric code and a short English message, read back through two
 * getters.
 */
package app.push.error;

/**
 * Push-server errors: the server's own codes (OK to INTERNAL_ERROR) and the client's.
 */
public enum ErrorCode {
    /**
     * OK holds 0, so a zero code means success, not failure.
     */
    OK(0, "OK"),
    MISSING_PARAM(1001, "missing parameter"),
    INVALID_PARAM(1002, "invalid parameter"),
    SIGN_NOT_MATCH(1003, "signature does not match"),
    TAG_ERROR(1004, "tag error"),
    ALIAS_ERROR(1005, "alias error"),
    INTERNAL_ERROR(1006, "server internal error"),
    CONNECTION_FAIL(2001, "connection failed"),
    REPONSE_PARSE_ERROR(2002, "response parse error"),
    UNKNOWN_ERROR(2003, "unknown error"),
    IO_ERROR(2004, "network io error");

    /**
     * getErrorCode returns this int, the same type that ApiException stores.
     */
    private final int errorCode;
    private final String errorMessage;

    ErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
