package model;

/**
 * A payment result handed to PayCentreActivity's handler (messages 292-294): a result code and its
 * message.
 */
public class ResponseMessage {
    private int res_code;
    private String res_message;

    public int getRes_code() {
        return res_code;
    }

    public String getRes_message() {
        return res_message;
    }
}
