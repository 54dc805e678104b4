/*
 * Single callback that hands a loaded session to the screen showing it.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.presentation.base.BaseView;

public interface IViewSession extends BaseView {

    void showSession(SessionResponse session);
}
