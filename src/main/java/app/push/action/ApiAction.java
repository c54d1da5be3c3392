package app.push.action;

/**
 * The push-server calls; ResponseParser reads each reply by its code.
 */
public enum ApiAction {
    ON_APP_START(1),
    LIST_TAGS(2),
    LIST_ALIASES(3),
    CONFIG(4),
    CHECK_PUSH_STATUS(5);

    private final int code;

    ApiAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
