package payment;

/**
 * A payment result handed to HelpPayActivity's handler (messages 292-294): a result code and its
 * message.
 */
public class PayResponse {
    private int res_code;
    private String res_message;

    public int getRes_code() {
        return res_code;
    }

    public String getRes_message() {
        return res_message;
    }
}
