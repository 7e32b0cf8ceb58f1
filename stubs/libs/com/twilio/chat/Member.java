// Stand-in for Twilio Programmable Chat's Member: only its UpdateReason type is named by the app,
// and this stand-in never creates members.
package com.twilio.chat;

public class Member {

    public enum UpdateReason {
    }

    private Member() {
    }
}
