// Stand-in for the iFlytek speech cloud SDK's RecognizerResult: what was heard and understood, as JSON.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
