// Stand-in for Twilio Programmable Chat's CallbackListener: receives the result of an
// asynchronous chat call on the main looper.
package com.twilio.chat;

public abstract class CallbackListener<T> {

    public abstract void onSuccess(T result);

    /** Does nothing by default; subclasses may call it through super. */
    public void onError(ErrorInfo errorInfo) {
    }
}
