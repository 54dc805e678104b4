/*
 * Presents the main screen: it reports an "APP_START" event to the server as soon as it is
 * constructed, and it keeps the view's unread-message counter in step with a Realm query.
 * getUnreadMessages runs the query and registers this presenter as the change listener, onChange
 * forwards the result count, and removeChangeListener detaches it. The event response is received
 * and ignored by EventObserver.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.model.Message;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.specification.UnreadMessagesAsyncSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewMain;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Owns the main view logic.
 */
public class MainPresenter extends BasePresenter<IViewMain> implements RealmChangeListener<RealmResults<Message>> {

    /**
     * Created at the end of the constructor, after the event request has been started.
     */
    private final MessagesRepository repo;
    private final UserService userService = new HeippaRetrofitApi().getUserService();

    /**
     * Held so the same results object can later have its listener removed. It stays null until
     * getUnreadMessages runs.
     */
    private RealmResults<Message> items;

    public MainPresenter(IViewMain view) {
        super(view);

        // Send an app start event to the server
        userService.addEvent("APP_START")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new EventObserver(this.getView()));

        // Create the messages repository
        repo = new MessagesRepository();
    }

    public void getUnreadMessages() {
        // The presenter itself is the listener, so each change Realm reports for these results
        // reaches onChange below.
        items = repo.query(new UnreadMessagesAsyncSpecification());
        items.addChangeListener(this);
    }

    @Override
    public void onChange(RealmResults<Message> element) {
        // The badge shows the size of the current results. For example, three unread messages show
        // a counter of 3.
        getView().showUnreadMessagesCounter(element.size());
    }

    public void removeChangeListener() {
        // Must follow getUnreadMessages, because items is only assigned there.
        items.removeChangeListener(this);
    }

    /**
     * Observer waiting a notification when the server processed the app start
     * event.
     */
    private class EventObserver extends BaseObserver<BaseResponse, IViewMain> {

        EventObserver(IViewMain view) {
            super(view);
        }

        @Override
        public void onNext(BaseResponse value) {
            super.onNext(value);
            // do nothing
        }
    }
}
