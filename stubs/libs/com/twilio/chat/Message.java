// Stand-in for Twilio Programmable Chat's Message: one stored chat message (body, author identity,
// ISO-8601 creation time and its index in the channel).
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
    private final long index;

    Message(String body, String author, String dateCreated, long index) {
        this.body = body;
        this.author = author;
        this.dateCreated = dateCreated;
        this.index = index;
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

    public long getMessageIndex() {
        return index;
    }
}
