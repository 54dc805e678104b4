package com.galretix.presentation.presenters;

import android.content.Intent;

import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.Constants;
import com.orhanobut.hawk.Hawk;

/**
 * Picks the first screen from the login state stored in Hawk by the login presenters and the
 * splash screen.
 */
public class LaunchScreenPresenter extends BasePresenter<IViewLaunch> {

    public LaunchScreenPresenter(IViewLaunch view) {
        super(view);
        Hawk.init(getView().context()).build();
    }

    /**
     * No stored user goes to the start screen. A user not yet accepted completes the profile
     * first (the mentor login stores no accepted flag, so a missing flag counts as accepted),
     * unless an invite link already sent them to the start screen (GOTO_PROFILE set, not
     * direct). An accepted user goes to the main screen, on the tab named by the intent's action
     * (MainActivity falls back to search for any other action).
     */
    public void handleData(Intent intent) {
        if (Hawk.get("galretix_user_apikey") == null || Hawk.get("galretix_user_uuid") == null) {
            getView().showStart();
        } else if (!Hawk.get("galretix_user_is_accepted", true)) {
            if (!Hawk.get(Constants.GOTO_PROFILE, false) || Hawk.get(Constants.GOTO_PROFILE_DIRECT, false)) {
                getView().showProfile();
            }
        } else {
            String action = intent.getAction();
            getView().showMain(action != null ? action : MainActivity.ACTION_SEARCH);
        }
    }
}
