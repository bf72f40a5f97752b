package com.velnevia.community.widget;

public interface IndexClickListener {

    /**
     * Notice the user select a tab.
     * @param index the selected tab index.
     */
    void onClick(int index);
}
