/*
 * Callbacks for a message thread screen: the full list, one added message, a resend result at a
 * list position, and empty or oversized input.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.local.model.Message;
import com.galretix.presentation.base.ProfileBaseView;

import java.util.ArrayList;

public interface IViewMessages extends ProfileBaseView {

    void showThread(ArrayList<Message> messages);

    void updateMessageList(Message message);

    void emptyMessageError();

    void updateResendStatus(Message message, int position);

    void messageTooBig();
}
