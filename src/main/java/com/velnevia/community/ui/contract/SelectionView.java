package com.velnevia.community.ui.contract;

import android.content.Context;

import java.util.Set;

public interface SelectionView {
    public int getCount();

    public void selectIndex(int index);

    /**
     * Raw Set, so the element type is not checked at compile time.
     */
    public void selectItems(Set selectedIndices);

    public void deselectIndex(int index);

    public void refresh();

    public String getKeyword();

    public Context getContext();
}
