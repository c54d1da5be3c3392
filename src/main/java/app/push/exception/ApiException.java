package app.push.exception;

/**
 * A failed push-server call, carrying an ErrorCode code. The third argument is the number of
 * attempts made (always 1 here).
 */
public class ApiException extends Exception {

    private final int errorCode;

    public ApiException(String message, int errorCode, int attempts) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
