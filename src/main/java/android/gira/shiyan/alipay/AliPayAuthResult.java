/*
 * Reads Alipay's auth answer map once, in the constructor, into three strings that never change
 * afterwards.
 */
package android.gira.shiyan.alipay;

import java.util.Map;

/**
 * What Alipay's authorisation call answers: its status code, and the result code and auth code
 * read from the "key=value&..." result text, with the values' quotes removed when asked.
 */
public class AliPayAuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AliPayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // Without a result text, only the status is set and both codes stay null.
        if (result == null) {
            return;
        }
        // Each pair is split at its first '=', and pairs without one are skipped. For example,
        // with removeBrackets set, result_code="200"&auth_code="x" gives resultCode 200 and
        // authCode x.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = value.replace("\"", "");
            }
            // Keys are matched by prefix, and a later matching pair overwrites an earlier one.
            if (pair.startsWith("result_code")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
