package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.UserResponse;
import com.galretix.presentation.base.ProfileBaseView;

public interface IViewMentor extends ProfileBaseView {

    void showUser(UserResponse user);

    void isUserFav(boolean isFav);

    /**
     * endorsed true means the topic is now endorsed.
     */
    void endorsedOrRemoved(String id, boolean endorsed, int pos);

    void mentorViewingOwnProfile(boolean mentorViewingOwnProfile);

    void showPrivateThread(ThreadsResponse.Thread thread);
}
