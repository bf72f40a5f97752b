/*
 * Closes the popup when goBack is set, then in every case shows the selected title on tab 1 of the
 * owning ExpandTabView.
 */
package com.velnevia.community.widget;

class ExpandTabSecondTabListener implements ExpandTabSelectListener {

    final ExpandTabView view;

    ExpandTabSecondTabListener(ExpandTabView container) {
        this.view = container;
    }

    @Override
    public void onTabSelected(boolean goBack, String title) {
        if (goBack) {
            view.dismissPopup();
        }
        view.setTabText(title, 1);
    }

}
