/*
 * Callbacks for choosing thread recipients: members shown as profiles, search suggestions, the
 * result of an update, and an opened private thread. showPrivateThread takes the same Thread
 * summary that ThreadsResponse lists.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

public interface IViewThreadRecipients extends BaseView {

    void updateSuccess();

    void updateFail();

    void showMentors(ArrayList<ProfileResponse> members);

    void showSearchSuggestions(ArrayList<SearchResponse> results);

    void showPrivateThread(ThreadsResponse.Thread thread);
}
