package com.customer.enjoybeauty.pay.alipay;

/**
 * The answer of the Alipay SDK: resultStatus={..};result={..};memo={..}.
 */
public class Result {
    public String resultStatus;
    public String result;

    public Result(String raw) {
        resultStatus = value(raw, "resultStatus");
        result = value(raw, "result");
    }

    /**
     * The text between "key={" and the "}" that closes it, null when the key is absent.
     */
    private static String value(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
    }
}
