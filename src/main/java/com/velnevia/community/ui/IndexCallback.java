/*
 * Callback that receives the position of a selected index item.
 */
package com.velnevia.community.ui;

public interface IndexCallback {
    void onSelected(int position);
}
