/*
 * Handles the profile screen: checking file permissions, uploading a profile picture, searching
 * topics, showing the profile passed in the launching Intent, and saving edits. Each network
 * action runs on a new thread and delivers its result on the main thread to its own inner
 * observer, and those observers update the view. After a successful save, SaveProfileObserver also
 * rewrites the stored user fields and the chosen language in Hawk. Hawk is initialised in the
 * constructor before any of these observers can write to it.
 */
package com.galretix.presentation.presenters;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.galretix.R;
import com.galretix.data.local.wrapper.ProfileData;
import com.galretix.data.local.wrapper.UpdateProfileWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.FileUploadResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.data.remote.responses.TopicListResponse;
import com.galretix.data.remote.responses.UpdateProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.data.remote.services.SearchService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewProfile;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.activities.ProfileActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.Constants;
import com.galretix.utils.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * This presenter owns the logic for saving/retrieving the user's profile.
 */
public class ProfilePresenter extends BasePresenter<IViewProfile> {

    /**
     * Passed as the first argument of every topic search, with 0 as the second.
     */
    public static final int TOPIC_SEARCH_LIMIT = 5;

    private static final String TAG = ProfilePresenter.class.getSimpleName();
    /*
     * Service used to upload image to server
     */
    private final MentorsService mMentorsService =
            new HeippaRetrofitApi().getMentorsService();
    /*
     * Utils class used to check if permission are lacking or not.
     */
    private final PermissionUtils permissionChecker = new PermissionUtils(getView().context());
    /*
     * Service used to save profile changes
     */
    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    private final SearchService mSearchService =
            new HeippaRetrofitApi().getSearchService();
    /*
     * User's device token used for push notification
     */
    private final String mToken = FirebaseInstanceId.getInstance().getToken();

    public ProfilePresenter(IViewProfile view) {
        super(view);
        // Runs after the field initializers, so it is in place before any observer writes to Hawk.
        Hawk.init(getView().context()).build();
        Timber.tag(TAG);
    }

    /**
     * Checks whether the file permissions are granted and notifies the view.
     */
    public void checkFilePermissions() {
        // Any missing file permission counts as lacking; the view is told hasPermission only when
        // all of them are granted.
        if (permissionChecker.lacksPermissions(PermissionsActivity.FILE_PERMISSIONS)) {
            getView().doesNotHavePermission();
        } else {
            getView().hasPermission();
        }
    }

    public void uploadFileOnServer(File file) {
        // A null file shows the empty state and sends no request.
        if (file == null) {
            getView().showEmpty();
        } else {
            // Build the payload with the file
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            getView().setLoadingIndicator(true);
            // Send file to server
            mMentorsService.uploadProfilePic(body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new FileUploadObserver(this.getView()));
        }
    }

    public void searchTopics(String text) {
        // Each call starts a new request with the given text.
        mSearchService.searchTopics(TOPIC_SEARCH_LIMIT, 0, text)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new SearchTopicsObserver(this.getView()));
    }

    public void getMyProfile(Intent intent) {
        // Validate profile extras is set in intent
        if (intent.getExtras().containsKey(ProfileActivity.PROFILE)) {
            ProfileResponse profileResponse = intent.getExtras().getParcelable(ProfileActivity.PROFILE);
            if (profileResponse != null) {
                getView().showUserProfile(profileResponse);
            } else {
                getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
            }
        }
    }

    public void saveProfile(String name, String gender, String language, String bio,
                            ArrayList<Topic> topics, String email) {
        // Only the name is required; the other fields are passed on as given.
        if (name.isEmpty()) {
            getView().onProfileNameError();
            return;
        }

        getView().setLoadingIndicator(true);
        ProfileData data = new ProfileData(name, gender, language, bio, topics, email);
        UpdateProfileWrapper wrapper = new UpdateProfileWrapper(data);
        // The full request body is logged as JSON at error level.
        Timber.e(new Gson().toJson(wrapper));
        // Calling observeOn before subscribeOn still runs the request on a new thread and delivers
        // the result on the main thread, because subscribeOn applies wherever it appears in the
        // chain.
        mUserService.updateUserProfile(wrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .safeSubscribe(new SaveProfileObserver(this.getView(), language));
    }

    /**
     * Writes the server's user back to local storage only when the save succeeded and a user was
     * returned. Every other outcome shows the same generic error.
     */
    private class SaveProfileObserver extends BaseObserver<UpdateProfileResponse, IViewProfile> {
        private final String language;

        SaveProfileObserver(IViewProfile view, String language) {
            super(view);
            this.language = language;
        }

        @Override
        public void onNext(UpdateProfileResponse response) {
            super.onNext(response);
            // Validate response
            if (response.isSuccess()) {
                // Update stored user basic information
                if (response.getUser() != null) {
                    // A null or empty API key in the response keeps the stored key. The other
                    // fields are always overwritten.
                    if (response.getUser().getApikey() != null && !response.getUser().getApikey().isEmpty()) {
                        Hawk.put("galretix_user_apikey", response.getUser().getApikey());
                    }
                    Hawk.put("galretix_user_is_accepted", response.getUser().getAccepted());
                    Hawk.put("galretix_user_username", response.getUser().getUsername());
                    Hawk.put("galretix_user_uuid", response.getUser().getUu_id());
                    // Saved under the shared default-language key, so other parts of the app
                    // reading that key see the language just chosen.
                    Hawk.put(Constants.DEFAULT_LANGUAGE, this.language);

                    // The accepted flag is passed on so the view can act on the account's
                    // acceptance state.
                    getView().onProfileSaveSuccess(response.getUser().getAccepted());
                } else {
                    getView().showRequestError(
                            ErrorType.UNEXPECTED,
                            getView().context().getString(R.string.error),
                            getView().context().getString(R.string.generic_error));
                }
            } else {
                getView().showRequestError(
                        ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error));
            }
        }
    }

    /**
     * Observer that listen to any updates on file upload.
     */
    private class FileUploadObserver extends BaseObserver<FileUploadResponse, IViewProfile> {

        FileUploadObserver(IViewProfile view) {
            super(view);
        }

        @Override
        public void onNext(FileUploadResponse response) {
            super.onNext(response);

            // On success the server's id for the uploaded file goes to the view. On failure the
            // view shows the empty state rather than an error.
            if (response.isSuccess()) {
                getView().fileUploadedSuccessfully(response.getId());
            } else {
                getView().showEmpty();
            }
        }
    }

    /**
     * Receives the whole Retrofit Response, so HTTP failures arrive in onNext as non-successful
     * responses instead of as errors.
     */
    private class SearchTopicsObserver extends BaseObserver<Response<TopicListResponse>, IViewProfile> {
        SearchTopicsObserver(IViewProfile view) {
            super(view);
        }

        @Override
        public void onNext(Response<TopicListResponse> res) {
            super.onNext(res);
            if (res.isSuccessful()) {
                // A successful response with a missing body, a null topic list or an empty list is
                // treated as no suggestions.
                if (res.body() == null || res.body().getTopics() == null || res.body().getTopics().size() <= 0) {
                    getView().showEmpty();
                } else {
                    getView().showSearchTopicsSuggestions(res.body().getTopics());
                }
            } else {
                // A non-2xx response shows the generic error dialog.
                getView().showRequestError(
                        ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error));
            }
        }
    }
}
