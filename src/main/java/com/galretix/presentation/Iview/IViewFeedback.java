/*
 * Callbacks for checking and sending feedback, one for each outcome.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewFeedback extends BaseView {

    void feedbackError();

    void onSendFeedbackSuccess();

    void onSendFeedbackError();
}
