package com.velnevia.community.ui.contract;

/**
 * Receives an event type with its data; true means the event was handled.
 */
public interface ItemEventHandler {
    boolean handleItemEvent(int eventType, Object data);
}
