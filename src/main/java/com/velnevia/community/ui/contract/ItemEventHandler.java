package com.velnevia.community.ui.contract;

/**
 * Receives an item's index together with the object associated with it.
 */
public interface ItemEventHandler {
    boolean handleItemEvent(int index, Object obj);
}
