/*
 * Wraps the threads array of the server's reply in a list of nested Thread objects. Each Thread is
 * a read-only summary that Gson fills from the JSON keys named in its annotations.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The caller's message threads. For a private thread the list holds that one thread.
 */
public class ThreadsResponse {
    @SerializedName("threads") private List<Thread> threads;

    public List<Thread> getThreads() {
        return threads;
    }

    /**
     * A thread summary as listed, not its messages. Nothing in this class can change it after
     * parsing.
     */
    public static class Thread {
        @SerializedName("uuid") private String uuid;
        @SerializedName("subject") private String subject;
        /**
         * Kept as the raw number the server sends; no constant or enum here names its values.
         */
        @SerializedName("type") private int type;
        @SerializedName("owner_uuid") private String ownerUuid;
        /**
         * 0 when the key is absent, since the field is a primitive int.
         */
        @SerializedName("participant_count") private int participantCount;
        @SerializedName("image_url") private String imageUrl;
        @SerializedName("last_message") private String lastMessage;
        /** Messages the caller has not read yet. */
        @SerializedName("unread") private int unread;

        public String getUuid() {
            return uuid;
        }

        public String getSubject() {
            return subject;
        }

        public int getType() {
            return type;
        }

        public String getOwnerUuid() {
            return ownerUuid;
        }

        public int getParticipantCount() {
            return participantCount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public int getUnread() {
            return unread;
        }
    }
}
