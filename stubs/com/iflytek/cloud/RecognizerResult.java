package com.iflytek.cloud;

/** Stand-in for the iFlytek recogniser's result (a speech service that can't be had here): its text form. */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
