/*
 * Sends one real request through UokoApi to the stub backend and checks how a refused response
 * reaches the callback. The request completes asynchronously, so the test waits on the main looper
 * until either callback has stored its argument in one of the two instance fields.
 */
package com.velnevia.community.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.MainLooper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private RequestException failure;
    private Object success;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void refusedRequestReachesOnFailureWithItsStatusAndText() throws Exception {
        // The bill list without a session is refused with 401 and a plain-text reason.
        UokoApi.getBills(RuntimeEnvironment.getApplication(), new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                success = response;
            }

            @Override
            public void onFailure(RequestException e) {
                failure = e;
            }
        }).get(new RequestParams("UserId", "0", "Token", ""));
        // The wait ends on either field, not only on failure, so the wait also ends if the success
        // callback fires; the null check on success then catches that case.
        MainLooper.idleUntil(() -> failure != null || success != null);

        assertNull(success);
        // The code field carries the HTTP status, and getMessage returns the body text the backend
        // sent.
        assertEquals(401, failure.code);
        assertEquals("登录已失效,请重新登录", failure.getMessage());
    }
}
