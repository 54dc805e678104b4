package com.galretix.data.events;

import com.galretix.data.local.model.Message;
import com.twilio.voice.CallInvite;

/**
 * EventBus event. The type code says what happened: 10001 a chat push came in, 10002 the active
 * duty ended, 10003 the call should close. A call invite event carries the invite's state
 * instead. A chat push of a one-to-one message carries that message; other events give null.
 */
public class BaseEvent {
    private int type;
    private CallInvite.State state;
    private Message message;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, Message message) {
        this.type = type;
        this.message = message;
    }

    public BaseEvent(CallInvite.State state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public CallInvite.State getState() {
        return state;
    }

    public Message getMessage() {
        return message;
    }
}
