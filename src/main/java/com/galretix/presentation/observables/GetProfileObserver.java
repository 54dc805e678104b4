/*
 * Routes a profile result to a messages, mentor or settings screen, tested in that order, and
 * reports a null result as a profile error through ProfileBaseView. For a mentor screen it first
 * tells the view whether the profile belongs to the signed-in user and then shows the profile.
 */
package com.galretix.presentation.observables;

import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.Iview.IViewMentor;
import com.galretix.presentation.Iview.IViewMessages;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BaseView;
import com.galretix.presentation.base.ProfileBaseView;
import com.orhanobut.hawk.Hawk;

public class GetProfileObserver extends BaseObserver<ProfileResponse, BaseView> {

    public GetProfileObserver(BaseView view) {
        super(view);
    }

    @Override
    public void onNext(ProfileResponse profile) {
        super.onNext(profile);
        if (profile != null) {
            if (getView() instanceof IViewMessages) {
                ((IViewMessages)getView()).showUserProfile(profile);
            } else if (getView() instanceof IViewMentor) {
                // LoginMentorPresenter stores the signed-in user's uuid under this key. If nothing
                // is stored, equals returns false and the profile is treated as someone else's.
                Object userUuid = Hawk.get("galretix_user_uuid");
                ((IViewMentor)getView()).mentorViewingOwnProfile(profile.getUu_id().equals(userUuid));
                ((IViewMentor)getView()).showUserProfile(profile);
            } else if (getView() instanceof IViewSettings){
                ((IViewSettings)getView()).showUserProfile(profile);

            }
        } else {
            ((ProfileBaseView)getView()).getProfileError();
        }
    }
}
