package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    /** "9000" paid; "" when the string has no status. */
    public String resultStatus = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                resultStatus = value;
            }
        }
    }
}
