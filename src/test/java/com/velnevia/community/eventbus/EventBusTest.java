/*
 * Checks the app's Otto bus: a subscriber with an @Subscribe method taking EventBusMessage
 * receives posts only while it is registered. Registrations made through one getBus call are seen
 * by the next, so the test unregisters its subscriber at the end to keep it out of later tests.
 */
package com.velnevia.community.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Subscriber {
        final List<EventBusMessage> received = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusMessage message) {
            received.add(message);
        }
    }

    @Test
    public void messageReachesRegisteredSubscribersOnly() {
        Subscriber registered = new Subscriber();
        Subscriber left = new Subscriber();
        EventBus.getBus().register(registered);
        EventBus.getBus().register(left);
        // Registering and then unregistering left shows that unregister takes it off the bus
        // before the post.
        EventBus.getBus().unregister(left);

        // Otto delivers on the posting thread, so both lists are filled by the time post returns.
        EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_USER_LOGIN, "13800000000"));

        assertEquals(1, registered.received.size());
        assertEquals(EventBusMessage.EVENT_USER_LOGIN, registered.received.get(0).getTag());
        assertEquals("13800000000", registered.received.get(0).getData());
        assertTrue(left.received.isEmpty());
        EventBus.getBus().unregister(registered);
    }
}
