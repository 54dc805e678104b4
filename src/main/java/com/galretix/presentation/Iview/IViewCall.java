/*
 * Callbacks a call screen receives about permission, call state and the caller's details to
 * display.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewCall extends BaseView {

    void doesNotHavePermission();

    void callEnded();

    void isIncomingCall();

    void callIsOngoing();

    void showCallerInfoOnScreen(String callerInfo);
}
