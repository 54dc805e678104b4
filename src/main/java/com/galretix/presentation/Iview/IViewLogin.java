/*
 * Outcomes of normal login, magic login, token handling and username checks that a login screen
 * reacts to.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewLogin extends BaseView {

    void onLoginSuccess();

    void onMagicLoginSuccess();

    void usernameCharacterError();

    void onLoginError();

    void onMagicLoginError();

    void onTokenSuccess();

    void usernameError();
}
