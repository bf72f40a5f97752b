/*
 * Holds three feature flags, balcony, toilet and window, each false until it is set, together with
 * a reference to the filter view it was created for. The flags are read and written only through
 * their plain getters and setters.
 */
package com.velnevia.community.widget;

public class HouseFeatureOptions {

    boolean balcony;
    boolean toilet;
    boolean window;

    final HouseOtherFilterView filterView;
    public HouseFeatureOptions(HouseOtherFilterView filterView) {
        this.filterView = filterView;
        balcony = false;
        toilet = false;
        window = false;
    }

    public void setBalcony(boolean balcony) {
        this.balcony = balcony;
    }

    public boolean getBalcony() {
        return balcony;
    }

    public void setToilet(boolean toilet) {
        this.toilet = toilet;
    }

    public boolean getToilet() {
        return toilet;
    }

    public void setWindow(boolean window) {
        this.window = window;
    }

    public boolean getWindow() {
        return window;
    }
}
