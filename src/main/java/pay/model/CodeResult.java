package pay.model;

/**
 * The billing client's answer to a code request or a code submission. res_code 0 is success;
 * verify_code is a new image code (method "2") and sms_num the sequence number of an SMS code
 * (method "1").
 */
public class CodeResult {
    private int res_code;
    private String res_message;
    private String verify_code;
    private String sms_num;

    public CodeResult(int res_code, String res_message, String verify_code, String sms_num) {
        this.res_code = res_code;
        this.res_message = res_message;
        this.verify_code = verify_code;
        this.sms_num = sms_num;
    }

    public int getRes_code() {
        return res_code;
    }

    public String getRes_message() {
        return res_message;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public String getSms_num() {
        return sms_num;
    }
}
