/*
 * Checks that a mentor login with a wrong password, which the server rejects with 403, is turned
 * by RetrofitResponseHandler into an alert whose title carries the code and whose message is the
 * invalid-credentials text.
 */
package com.galretix.data.remote.responses.error;

import android.app.AlertDialog;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.presentation.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrofitResponseHandlerTest {

    @Test
    public void wrongPasswordIsShownAsInvalidCredentials() {
        Host.server();
        LoginActivity view = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // blockingFirst rethrows the request's HttpException, which assertThrows returns so it can
        // be handed to the handler.
        HttpException e = assertThrows(HttpException.class, () -> new HeippaRetrofitApi().getUserService()
                .mentorLogin(new BodyWrapper("Marco", "not-his")).blockingFirst());

        new RetrofitResponseHandler().errorHandle(view, e);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title string is formatted with the status code, which here is 403.
        assertEquals(view.getString(R.string.error_code_title, 403), shadowOf(dialog).getTitle().toString());
        assertEquals(view.getString(R.string.invalid_credentials), shadowOf(dialog).getMessage().toString());
    }
}
