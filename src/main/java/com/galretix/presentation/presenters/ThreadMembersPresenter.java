/*
 * Shows the loading indicator and fetches the users of a group thread from ChatService, handing
 * the reply on the main thread to FavoritesPresenter.MentorsObserver.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.Iview.IViewThreadMembers;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the members of a group thread.
 */
public class ThreadMembersPresenter extends BasePresenter<IViewThreadMembers> {

    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();

    public ThreadMembersPresenter(IViewThreadMembers view) {
        super(view);
    }

    public void getThreadMembers(String threadUuid) {
        getView().setLoadingIndicator(true);
        mChatService.getThreadUsers(threadUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new FavoritesPresenter.MentorsObserver(getView(), true));
    }
}
