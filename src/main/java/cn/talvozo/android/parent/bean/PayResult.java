package cn.talvozo.android.parent.bean;

import android.text.TextUtils;

/**
 * The result string of an Alipay payment, made of key={value} parts joined by ';' (resultStatus,
 * result, memo). resultStatus "9000" means paid, "8000" still being confirmed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0 || !"resultStatus".equals(part.substring(0, eq).trim())) {
                continue;
            }
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            resultStatus = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
