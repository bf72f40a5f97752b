/*
 * A fragment reports an event, by id and event type, through this callback.
 */
package com.velnevia.community.ui.contract;

/**
 * Receives an event that a fragment passes to its host activity.
 */
public interface FragmentEventListener {
    void onFragmentEvent(int id, int eventType);
}
