/*
 * Delivers an account profile result to the screen that requested it, choosing the method by the
 * view's interface, with settings screens checked before launch screens. A null result is reported
 * as a profile error, which requires the view to also be a ProfileBaseView.
 */
package com.galretix.presentation.observables;

import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BaseView;
import com.galretix.presentation.base.ProfileBaseView;

public class GetAccountProfileObserver extends BaseObserver<AccountProfileResponse, BaseView> {


    public GetAccountProfileObserver(BaseView view) {
        super(view);
    }

    @Override
    public void onNext(AccountProfileResponse userProfile) {
        super.onNext(userProfile);
       // For a non-null profile, a view matching neither interface receives nothing.
       if (userProfile != null) {
            if (getView() instanceof IViewSettings) {
               ((IViewSettings)getView()).showUserProfile(userProfile);
            } else if (getView() instanceof IViewLaunch) {
                ((IViewLaunch) getView()).showUserProfile(userProfile);
            }
        } else {
            ((ProfileBaseView)getView()).getProfileError();
        }
    }
}
