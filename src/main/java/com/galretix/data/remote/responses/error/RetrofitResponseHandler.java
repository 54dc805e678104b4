/*
 * Turns a failed network call into feedback on a BaseView. It logs the error and stops the loading
 * indicator, then picks an outcome by the exception type and, for HTTP errors, by the status code.
 */
package com.galretix.data.remote.responses.error;

import android.accounts.NetworkErrorException;

import com.galretix.R;
import com.galretix.presentation.base.BaseView;

import java.io.IOException;

import retrofit2.HttpException;

import timber.log.Timber;

public class RetrofitResponseHandler {

  public static final String TAG = RetrofitResponseHandler.class.getSimpleName();

  public RetrofitResponseHandler() {
    Timber.tag(TAG);
  }

  public void errorHandle(BaseView view, Throwable e) {
    Timber.e(e.getMessage());
    try {
      // When the view or its context is gone, the error only reaches the log.
      if (view != null && view.context() != null) {
        view.setLoadingIndicator(false);
        if (e instanceof HttpException) {
          // A 401 goes to the view's own unauthorized handling. A 403 shows an UNAUTHORIZED error
          // with the code formatted into error_code_title, and any other status shows the
          // exception message.
          if (((HttpException) e).code() == 401) {
            view.unauthorized();
          } else if (((HttpException) e).code() == 403) {
            view.showRequestError(ErrorType.UNAUTHORIZED,
                String.format(view.context().getString(R.string.error_code_title),
                    ((HttpException) e).code()), view.context().getString(R.string.invalid_credentials));
          } else {
            view.showRequestError(ErrorType.UNEXPECTED,
                view.context().getString(R.string.error), e.getMessage());
          }
        } else if (e instanceof NetworkErrorException) {
          view.showRequestError(ErrorType.NETWORK, view.context().getString(R.string.error),
              view.context().getString(R.string.message_error_network));
        } else if (e instanceof IOException) {
          view.showRequestError(ErrorType.UNEXPECTED, view.context().getString(R.string.error),
              e.getMessage());
        }
      }
    } catch (Exception e1) {
      Timber.e(e1.getMessage());
    }
  }
}
