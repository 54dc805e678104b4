package com.galretix.presentation.base;

import android.content.Context;

import com.galretix.data.remote.responses.error.ErrorType;

/**
 * What every view offers its presenter and observers: loading state, the empty state, errors, the
 * forced logout on a 401, and its context.
 */
public interface BaseView {

    void setLoadingIndicator(boolean active);

    void showEmpty();

    void showRequestError(ErrorType errorType, String title, String message);

    void unauthorized();

    Context context();
}
