// Stand-in for Twilio Programmable Chat's ErrorInfo: the code and message of a failed chat call.
package com.twilio.chat;

public class ErrorInfo {

    private final int code;
    private final String message;

    ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo(" + code + ", " + message + ")";
    }
}
