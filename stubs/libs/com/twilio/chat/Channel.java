// Stand-in for Twilio Programmable Chat's Channel: a client's handle on a channel whose messages
// and listeners live in a static, process-wide registry keyed by sid. Parcelled as its sid (and the
// identity that sends through it) and read back from the registry.
package com.twilio.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Channel implements Parcelable {

    public enum UpdateReason {
    }

    /** What the registry keeps for one sid, shared by every handle on that channel. */
    static class Record {
        final List<Message> messages = new ArrayList<>();
        final List<ChannelListener> listeners = new ArrayList<>();
    }

    private static final Map<String, Record> REGISTRY = new HashMap<>();

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            String sid = in.readString();
            String identity = in.readString();
            return new Channel(sid, identity);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    private final String sid;
    private final String identity;
    private final Record record;
    private final Messages messages;

    Channel(String sid, String identity) {
        this.sid = sid;
        this.identity = identity;
        synchronized (REGISTRY) {
            Record existing = REGISTRY.get(sid);
            if (existing == null) {
                existing = new Record();
                REGISTRY.put(sid, existing);
            }
            this.record = existing;
        }
        this.messages = new Messages(this);
    }

    public Messages getMessages() {
        return messages;
    }

    public void addListener(ChannelListener listener) {
        synchronized (record) {
            record.listeners.add(listener);
        }
    }

    public void removeListener(ChannelListener listener) {
        synchronized (record) {
            record.listeners.remove(listener);
        }
    }

    String getIdentity() {
        return identity;
    }

    Record getRecord() {
        return record;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(identity);
    }
}
