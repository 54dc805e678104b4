/*
 * Mentor login outcomes: a username error, a password error, or success.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewLoginMentor extends BaseView {

    void userNameError();

    void passwordError();

    void onMentorLoginSuccess();
}
