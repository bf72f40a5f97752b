/*
 * Lazily creates the Bus on the first getBus call and returns that same instance afterwards, and
 * the method lock keeps concurrent first calls from creating two.
 */
package com.velnevia.community.eventbus;

import com.squareup.otto.Bus;

/**
 * Holds the app's single otto Bus. Subscribers register with getBus().register and receive
 * EventBusMessage posts in their @Subscribe methods.
 */
public class EventBus {

    private static Bus bus;

    public static synchronized Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }
}
