/*
 * Handles the group-thread info screen: it checks file permissions, uploads a thread image, and
 * creates or updates a thread. The image is uploaded first as a multipart part. On success the
 * view receives imageName, which it then passes as imageIdentifier to createThread or saveThread.
 * Each request ends in a single success or failure call to the view, and the failure call covers
 * both a reply whose isSuccess is false and an error.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.local.wrapper.CreateThreadWrapper;
import com.galretix.data.local.wrapper.SaveThreadWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.MessageResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.presentation.Iview.IViewThreadInfo;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.PermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Creates a group thread or saves its subject and image.
 */
public class ThreadInfoPresenter extends BasePresenter<IViewThreadInfo> {

    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();
    /**
     * Field initialisers run after super(view) returns, so getView() is only called once
     * BasePresenter's constructor has run.
     */
    private final PermissionUtils permissionChecker = new PermissionUtils(getView().context());

    public ThreadInfoPresenter(IViewThreadInfo view) {
        super(view);
    }

    public void checkFilePermissions() {
        // The view gets one of two calls: doesNotHavePermission when lacksPermissions reports true
        // for PermissionsActivity.FILE_PERMISSIONS, otherwise hasPermission.
        if (permissionChecker.lacksPermissions(PermissionsActivity.FILE_PERMISSIONS)) {
            getView().doesNotHavePermission();
        } else {
            getView().hasPermission();
        }
    }

    /**
     * The image is uploaded under imageName, which then identifies it when the thread is saved.
     */
    public void uploadThreadImage(final String imageName, File imageFile) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        // imageName becomes the part's filename under the form field named file.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageName, requestFile);
        mMentorsService.uploadThreadImage(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<BaseResponse, IViewThreadInfo>(getView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            getView().imageUploadSuccess(imageName);
                        } else {
                            // A rejected upload shows the generic error text, while an error below
                            // passes the exception's message, which can be null.
                            getView().imageUploadFail(getView().context().getString(R.string.generic_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().imageUploadFail(e.getMessage());
                    }
                });
    }

    public void createThread(String subject, String imageIdentifier, String[] userUuids) {
        // Subject, image identifier and member ids go in one CreateThreadWrapper body. A false
        // isSuccess and a failed request both end in createThreadFail, so the view cannot tell
        // them apart.
        mChatService.postThreadNew(new CreateThreadWrapper(subject, imageIdentifier, userUuids))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<MessageResponse, IViewThreadInfo>(getView()) {
                    @Override
                    public void onNext(MessageResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            getView().createThreadSuccess();
                        } else {
                            getView().createThreadFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().createThreadFail();
                    }
                });
    }

    public void saveThread(String threadUuid, String subject, String imageIdentifier) {
        // Unlike createThread, the thread is addressed by threadUuid and only the subject and
        // image are sent; members are changed through ThreadRecipientsPresenter.postThreadMembers.
        mChatService.putThreadUpdate(threadUuid, new SaveThreadWrapper(subject, imageIdentifier))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<MessageResponse, IViewThreadInfo>(getView()) {
                    @Override
                    public void onNext(MessageResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            getView().saveThreadSuccess();
                        } else {
                            getView().saveThreadFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().saveThreadFail();
                    }
                });
    }
}
