/*
 * Sends a user's feedback text to an external endpoint as a multipart form POST and reports the
 * outcome to the feedback screen. sendFeedback checks the input on the caller's thread, shows the
 * loading indicator and enqueues the request with OkHttp. The callback then hides the indicator
 * and reports either success or error. The endpoint URL and project id come from string resources.
 */
package com.galretix.presentation.presenters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewFeedback;
import com.galretix.presentation.base.BasePresenter;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class FeedbackPresenter extends BasePresenter<IViewFeedback> {
    private static final String TAG = FeedbackPresenter.class.getSimpleName();

    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    private final String mToken;

    public FeedbackPresenter(IViewFeedback view) {
        super(view);
        mToken = FirebaseInstanceId.getInstance().getToken();
        Hawk.init(getView().context()).build();
        Timber.tag(TAG);
    }

    public void sendFeedback(String description, String name, String email){
        // An empty description stops here and no request is sent.
        if (description.isEmpty()) {
            getView().feedbackError();
        } else {
            if (name.isEmpty()) {
                // A blank name becomes the app name followed by " Android user". The email is sent
                // exactly as given, even when empty.
                name = getView().context().getString(R.string.app_name) + " Android user";
            }
            getView().setLoadingIndicator(true);
            OkHttpClient client = new OkHttpClient();
            // The description travels in the subject field, and api_group and api_secret are fixed
            // form values.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("api_group", "YOUR_TEAMLEADER_API_GROUP")
                    .addFormDataPart("api_secret", "YOUR_TEAMLEADER_API_SECRET")
                    .addFormDataPart("client_email", email)
                    .addFormDataPart("client_name", name)
                    .addFormDataPart("project_id", getView().context().getString(R.string.feedback_teamleader_project_id))
                    .addFormDataPart("subject", description)
                    .build();
            Request request = new Request.Builder()
                    .url(getView().context().getString(R.string.feedback_url))
                    .post(requestBody)
                    .build();
            // A response with an error status is reported as an error, like a transport failure.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs enqueue callbacks on its own background thread, not on the main
                    // thread.
                    getView().setLoadingIndicator(false);
                    getView().onSendFeedbackError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the body into a string consumes and closes it. The text itself is
                    // not used.
                    response.body().string();
                    getView().setLoadingIndicator(false);
                    if (response.isSuccessful()) {
                        getView().onSendFeedbackSuccess();
                    } else {
                        getView().onSendFeedbackError();
                    }
                }
            });
        }
    }
}
