/*
 * Holds the status and result text from Alipay's pay answer map, copied once and never changed.
 */
package android.gira.shiyan.alipay;

import java.util.Map;

/**
 * What Alipay's pay call answers: its status code ("9000" is paid) and its result text.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A key missing from the map leaves its field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
