/*
 * Checks that a token refresh event sends the new Firebase token to the server for the signed-in
 * user.
 */
package com.galretix.data.services;

import android.content.Intent;

import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.galretix.Fixtures.await;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void refreshedTokenReachesTheBackendForTheSignedInUser() {
        StubState.User me = TestUsers.signIn(TestUsers.create("Tom"));
        String old = FirebaseInstanceId.getInstance().getToken();
        // Runs the service once, through create and then startCommand, with the same action FCM
        // uses for an instance-ID event.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotEquals(old, token);
        // The upload happens in the background, so the test polls until the server's record of the
        // user holds the new token.
        await(() -> token.equals(me.deviceToken));
    }
}
