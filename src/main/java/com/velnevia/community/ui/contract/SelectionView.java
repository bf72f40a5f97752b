/*
 * Contract for a keyword selection screen: the city id, the keyword text, the keyword history and
 * visibility settings for the clear controls, plus its Context.
 */
package com.velnevia.community.ui.contract;

import android.content.Context;

import java.util.Set;

public interface SelectionView {
    public int getCityId();

    public void setClearButtonVisibility(int visibility);

    public void showKeywords(Set keywords);

    public void setClearHistoryVisibility(int visibility);

    public void onHistoryCleared();

    public String getKeyword();

    public Context getContext();
}
