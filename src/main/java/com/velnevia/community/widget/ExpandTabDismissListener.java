/*
 * Closes the owning ExpandTabView's popup when a selection reports goBack. The title, and any
 * selection without goBack, are ignored.
 */
package com.velnevia.community.widget;

class ExpandTabDismissListener implements ExpandTabSelectListener {

    final ExpandTabView view;

    ExpandTabDismissListener(ExpandTabView container) {
        this.view = container;
    }

    @Override
    public void onTabSelected(boolean goBack, String title) {
        if (goBack) {
            view.dismissPopup();
        }
    }


}
