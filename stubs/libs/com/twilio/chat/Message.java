// Stand-in for Twilio Programmable Chat's Message: one stored chat message (body, author identity
// and ISO-8601 creation time).
package com.twilio.chat;

public class Message {

    public enum UpdateReason {
    }

    /** What to send; only a body is supported. */
    public static class Options {

        private String body;

        private Options() {
        }

        public Options withBody(String body) {
            this.body = body;
            return this;
        }

        String getBody() {
            return body;
        }
    }

    private final String body;
    private final String author;
    private final String dateCreated;

    Message(String body, String author, String dateCreated) {
        this.body = body;
        this.author = author;
        this.dateCreated = dateCreated;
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
}
