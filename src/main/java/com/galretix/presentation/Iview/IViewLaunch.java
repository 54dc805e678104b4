package com.galretix.presentation.Iview;

import com.galretix.presentation.base.ProfileBaseView;

/**
 * Launch screen: routes to the main screen (with the tab action), the profile or the start screen.
 */
public interface IViewLaunch extends ProfileBaseView {

    void showMain(String action);

    void showProfile();

    void showStart();
}
