/*
 * Parses a payment result string made of semicolon-separated key={value} pieces into status,
 * result and memo fields, and toString prints them back in that form.
 */
package com.velnevia.community.models;

import android.text.TextUtils;

public class AliPayResult {
    private String resultStatus;// 返回码
    private String result;// 返回结果
    private String memo;

    /**
     * A null or empty input leaves all three fields null; pieces whose start matches none of the
     * three keys are ignored.
     */
    public AliPayResult(String rawResult) {

        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = getValue(resultParam, "resultStatus");// 处理返回码
                }
                if (resultParam.startsWith("result")) {
                    result = getValue(resultParam, "result");// 处理返回结果
                }
                if (resultParam.startsWith("memo")) {
                    memo = getValue(resultParam, "memo");// 处理提示信息
                }
            }
        }

    }

    /**
     * Takes the text after key={ up to the last closing brace. For example, memo={ok} gives start
     * 6 and end 8 and returns ok; a piece with no closing brace gives end -1 and substring throws.
     */
    private String getValue(String content, String key) {// 分割
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};" + "memo={" + memo + "};result={" + result + "}";// 规格打印
    }
}
