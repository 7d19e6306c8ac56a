/*
 * Splits an Alipay result string on ';' into key=value parts. Each value loses one pair of
 * surrounding braces, and only the three known keys are kept; for example "memo={ok};x={1}" yields
 * memo "ok" while the other two stay "". A null input keeps all three at "".
 */
package com.garrotec.lyjy.pay.ali;

/**
 * Reads an Alipay result string "resultStatus={X};memo={Y};result={Z}"; a missing part is "".
 */
public class AliPayResult {
    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public AliPayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            // A part with no '=' is skipped.
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // "{}" becomes "", and a value without both braces is kept as is.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            // A repeated key keeps its last value; unknown keys are ignored.
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
