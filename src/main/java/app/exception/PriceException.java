package app.exception;

/**
 * The fare cannot be worked out, e.g. the order's fee rule is missing.
 */
public class PriceException extends RuntimeException {

    public PriceException(String message) {
        super(message);
    }
}
