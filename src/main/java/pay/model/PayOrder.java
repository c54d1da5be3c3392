package pay.model;

/**
 * One phone-bill pay order as the billing server sends it (read by Gson; the JSON names are the
 * field names). PaymentDialog shows it and sends trade_id with the verification code.
 * verify_method "1" is an SMS code, "2" an image code carried in verify_code.
 */
public class PayOrder {
    private String pay_code;
    private String pay_code_name;
    private String price;
    private String app_name;
    private String billing_type_name;
    private String verify_method;
    private String verify_code;
    private String sms_num;
    private String trade_id;

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_code_name() {
        return pay_code_name;
    }

    public String getPrice() {
        return price;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getBilling_type_name() {
        return billing_type_name;
    }

    public String getVerify_method() {
        return verify_method;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public String getSms_num() {
        return sms_num;
    }

    public String getTrade_id() {
        return trade_id;
    }
}
