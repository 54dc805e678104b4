package com.galretix.data.local.model;

import io.realm.RealmObject;

/**
 * The one-to-one conversation with a user, keyed by that user's uuid. unread is set when a new
 * message comes in.
 */
public class MessageThread extends RealmObject {
    private String username;
    private String uuid;
    private String userPic;
    private boolean unread;
    private String lastMessage;
    private long time;

    public MessageThread() {
    }

    public MessageThread(String username, String uuid, String userPic, boolean unread,
                         String lastMessage, long time) {
        this.username = username;
        this.uuid = uuid;
        this.userPic = userPic;
        this.unread = unread;
        this.lastMessage = lastMessage;
        this.time = time;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
