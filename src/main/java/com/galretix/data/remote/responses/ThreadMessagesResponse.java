package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The messages of one thread, oldest first.
 */
public class ThreadMessagesResponse {
    @SerializedName("messages") private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * A thread message. Type 1 and 2 are chat messages, 100 and above notices such as members
     * joining or leaving. The public fields are worked out on the client and not sent.
     */
    public static class Message {
        @SerializedName("type") private int type;
        @SerializedName("sender_uuid") private String senderUuid;
        @SerializedName("sender_username") private String senderUsername;
        @SerializedName("image_url") private String imageUrl;
        @SerializedName("message_body") private String messageBody;
        /** "yyyy-MM-dd HH:mm:ss" in UTC. */
        @SerializedName("message_time") private String messageTime;

        public transient boolean isFirst;
        public transient boolean isLast;
        public transient boolean isIncoming;
        public transient int viewType;
        public transient Date date;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSenderUuid() {
            return senderUuid;
        }

        public String getSenderUsername() {
            return senderUsername;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMessageBody() {
            return messageBody;
        }

        public void setMessageBody(String messageBody) {
            this.messageBody = messageBody;
        }

        public String getMessageTime() {
            return messageTime;
        }
    }
}
