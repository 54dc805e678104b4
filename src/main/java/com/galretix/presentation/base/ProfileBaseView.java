package com.galretix.presentation.base;

import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;

/**
 * A view that receives a user profile, fed by GetProfileObserver and GetAccountProfileObserver.
 */
public interface ProfileBaseView extends BaseView {

    void showUserProfile(ProfileResponse profile);

    void showUserProfile(AccountProfileResponse profile);

    void getProfileError();
}
