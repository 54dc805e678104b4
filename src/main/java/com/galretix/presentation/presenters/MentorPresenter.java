/*
 * Drives one mentor's screen: it loads the user and then the profile, toggles the favourite and
 * topic endorsements, and fetches the private chat thread. Each call raises the loading indicator,
 * runs its request on a new thread and handles the reply on the main thread. Favourite and
 * endorsement replies share ActionObserver, which lowers the indicator and turns a non-success
 * reply into the generic error. Failures of any request go through BaseObserver's error handling.
 */
package com.galretix.presentation.presenters;

import android.content.Intent;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.UserResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewMentor;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetProfileObserver;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * One mentor's screen: the user and profile, favourite, endorsements and the private thread.
 */
public class MentorPresenter extends BasePresenter<IViewMentor> {

    /**
     * Each service comes from its own HeippaRetrofitApi instance, built once per presenter.
     */
    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();

    public MentorPresenter(IViewMentor view) {
        super(view);
        // Initialised here, before any of this presenter's requests start.
        Hawk.init(getView().context()).build();
    }

    /**
     * The user is shown first; the profile then tells GetProfileObserver whether it is the
     * logged-in user's own, and the view repopulates from the user.
     */
    public void getMentor(Intent intent) {
        // MENTOR_UUID identifies both the user and the profile requested below.
        final String uuid = intent.getStringExtra(MentorActivity.MENTOR_UUID);
        // Without a uuid in the intent, no request is sent.
        if (uuid == null) {
            getView().showEmpty();
            return;
        }
        getView().setLoadingIndicator(true);
        // The user request and the profile request are chained with flatMap, so they run one after
        // the other and never in parallel.
        mUserService.getUser(uuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<UserResponse>() {
                    @Override
                    public void accept(UserResponse response) throws Exception {
                        // Runs on the main thread because observeOn comes before doOnNext. The
                        // indicator is lowered here, before the profile request, so it is not
                        // shown during the second call.
                        getView().setLoadingIndicator(false);
                        getView().showUser(response);
                    }
                })
                .flatMap(new Function<UserResponse, Observable<ProfileResponse>>() {
                    @Override
                    public Observable<ProfileResponse> apply(UserResponse response) throws Exception {
                        // Runs only after the user has arrived; if the user request fails, no
                        // profile is requested and the error goes to GetProfileObserver's onError.
                        return mUserService.getProfile(uuid)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .safeSubscribe(new GetProfileObserver(getView()));
    }

    /**
     * isCurrentlyFav is the state before the tap; the view is told the new one.
     */
    public void addRemoveFromFavorite(final boolean isCurrentlyFav, String userUuid) {
        // E.g. isCurrentlyFav true sends removeFavourite and, on success, reports false to
        // isUserFav.
        getView().setLoadingIndicator(true);
        (isCurrentlyFav ? mMentorsService.removeFavourite(userUuid) : mMentorsService.addFavourite(userUuid))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ActionObserver(getView()) {
                    @Override
                    void onSuccess() {
                        getView().isUserFav(!isCurrentlyFav);
                    }
                });
    }

    /**
     * endorse is the wanted new state of the topic's endorsement.
     */
    public void endorseRemove(final boolean endorse, String userUuid, final String topicUuid,
                              final int position) {
        // endorse true calls endorse and false calls removeEndorsement; on success the view gets
        // back the topic, the new state and the list position unchanged.
        getView().setLoadingIndicator(true);
        (endorse ? mMentorsService.endorse(userUuid, topicUuid) : mMentorsService.removeEndorsement(userUuid, topicUuid))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ActionObserver(getView()) {
                    @Override
                    void onSuccess() {
                        getView().endorsedOrRemoved(topicUuid, endorse, position);
                    }
                });
    }

    public void getPrivateThread(String userUuid) {
        getView().setLoadingIndicator(true);
        mChatService.getPrivateThread(userUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ThreadsResponse, IViewMentor>(getView()) {
                    @Override
                    public void onNext(ThreadsResponse response) {
                        super.onNext(response);
                        // Lowered before the reply is checked, so it clears for both outcomes.
                        getView().setLoadingIndicator(false);
                        // Only the first thread of the reply is shown; an empty or missing list
                        // shows the empty state.
                        if (response != null && response.getThreads() != null && !response.getThreads().isEmpty()) {
                            getView().showPrivateThread(response.getThreads().get(0));
                        } else {
                            getView().showEmpty();
                        }
                    }
                });
    }

    /**
     * A reply that is not a success shows the generic error.
     */
    private abstract static class ActionObserver extends BaseObserver<BaseResponse, IViewMentor> {

        ActionObserver(IViewMentor view) {
            super(view);
        }

        /**
         * Called on the main thread after the loading indicator is lowered, and only when
         * isSuccess is true.
         */
        abstract void onSuccess();

        @Override
        public void onNext(BaseResponse response) {
            super.onNext(response);
            getView().setLoadingIndicator(false);
            if (response.isSuccess()) {
                onSuccess();
            } else {
                getView().showRequestError(ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error));
            }
        }
    }
}
