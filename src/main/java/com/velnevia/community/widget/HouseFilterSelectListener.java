package com.velnevia.community.widget;

import com.velnevia.community.models.HouseFilterInfo;

/**
 * Gets the same filterInfo object on every change, holding all fields set so far.
 */
public interface HouseFilterSelectListener {

    /**
     * Receives the composed filter parameters.
     * @param filterInfo the composed filter parameters.
     */
    void onFilterSelected(HouseFilterInfo filterInfo);

}
