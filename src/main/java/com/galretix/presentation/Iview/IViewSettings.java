/*
 * Settings outcomes: duty ended or not found, anonymous login, and two kinds of logout.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.ProfileBaseView;

public interface IViewSettings extends ProfileBaseView {

    void dutyEnded();

    void activeDutyNotFound();

    void anonymousLoginSuccess();

    void logoutSuccessful();

    void mentorLoggedOut();
}
