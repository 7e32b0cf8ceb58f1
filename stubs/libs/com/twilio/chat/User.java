// Stand-in for Twilio Programmable Chat's User: only its UpdateReason type is named by the app,
// and this stand-in never creates users.
package com.twilio.chat;

public class User {

    public enum UpdateReason {
    }

    private User() {
    }
}
