package pay.model;

/**
 * The result PaymentDialog hands to its caller's handler (message 0x125 when the user cancels).
 */
public class ResultBean {
    private int res_code;
    private String res_message;

    public int getRes_code() {
        return res_code;
    }

    public void setRes_code(int res_code) {
        this.res_code = res_code;
    }

    public String getRes_message() {
        return res_message;
    }

    public void setRes_message(String res_message) {
        this.res_message = res_message;
    }
}
