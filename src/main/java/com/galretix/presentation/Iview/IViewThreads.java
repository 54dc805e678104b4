/*
 * Callbacks for the thread list. It is fed either by locally stored MessageThread objects through
 * showMessages or by server Thread summaries through showThreads.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.local.model.MessageThread;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface IViewThreads extends BaseView {

    void showMessages(ArrayList<MessageThread> threads);

    void showThreads(List<ThreadsResponse.Thread> threads);
}
