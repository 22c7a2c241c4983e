/*
 * Splits the raw payment result on semicolons and keeps the resultStatus and result values. Other
 * parts are ignored, and a missing part leaves its field null.
 */
package com.bratevel.common.pay;

/**
 * 解析支付 SDK 返回的 "resultStatus={9000};memo={...};result={...}".
 */
final class PayResult {

    private String resultStatus;

    private String result;

    PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result={")) {
                result = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        // Example: "result={ok}" gives "ok", the text after "={" up to the last "}".
        return part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getResult() {
        return result;
    }
}
