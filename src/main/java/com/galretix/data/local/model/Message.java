package com.galretix.data.local.model;

import io.realm.RealmObject;

/**
 * A one-to-one chat message kept on the device. personUUID is the other user of the
 * conversation. upStream is 0 for a message the current user sent and 1 for one they received.
 * messageStatus 4 marks a message that could not be sent; a received message with status 0 is
 * unread.
 */
public class Message extends RealmObject {
    private String text;
    private String personUUID;
    private int upStream;
    private int messageStatus;
    private long timestamp;
    private String image;
    private int type;

    public Message() {
    }

    public Message(String text, String author, int sender, int status, long dateTime,
                   String image, int type) {
        this.text = text;
        this.personUUID = author;
        this.upStream = sender;
        this.messageStatus = status;
        this.timestamp = dateTime;
        this.image = image;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getPersonUUID() {
        return personUUID;
    }

    public int getUpStream() {
        return upStream;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
