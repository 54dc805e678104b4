/*
 * View contract for a message thread screen. It extends ProfileBaseView with callbacks for a saved
 * or resent message, empty or oversized message errors, and the whole message list.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.presentation.base.ProfileBaseView;

import java.util.List;

public interface IViewThread extends ProfileBaseView {

    void updateMessageList(ThreadMessagesResponse.Message savedMessage);

    void updateResendStatus(ThreadMessagesResponse.Message message, int position);

    void emptyMessageError();

    void messageTooBig();

    void showThreadMessages(List<ThreadMessagesResponse.Message> messagesList);
}
