// Stand-in for Twilio Programmable Chat's StatusListener: reports the outcome of a chat call
// that has no result, on the main looper.
package com.twilio.chat;

public abstract class StatusListener {

    public abstract void onSuccess();

    /** Does nothing by default; subclasses may call it through super. */
    public void onError(ErrorInfo errorInfo) {
    }
}
