// Stand-in for Twilio Programmable Chat's Message: one stored chat message (body, author identity,
// ISO-8601 creation time and the sender's attributes).
package com.twilio.chat;

import org.json.JSONObject;

public class Message {

    public enum UpdateReason {
    }

    /** What to send: a body and attributes. */
    public static class Options {

        private String body;
        private JSONObject attributes = new JSONObject();

        private Options() {
        }

        public Options withBody(String body) {
            this.body = body;
            return this;
        }

        public Options withAttributes(JSONObject attributes) {
            this.attributes = attributes;
            return this;
        }

        String getBody() {
            return body;
        }

        JSONObject getAttributes() {
            return attributes;
        }
    }

    private final String body;
    private final String author;
    private final String dateCreated;
    private final JSONObject attributes;

    Message(String body, String author, String dateCreated, JSONObject attributes) {
        this.body = body;
        this.author = author;
        this.dateCreated = dateCreated;
        this.attributes = attributes;
    }

    public static Options options() {
        return new Options();
    }

    public String getMessageBody() {
        return body;
    }

    public String getAuthor() {
        return author;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public JSONObject getAttributes() {
        return attributes;
    }
}
