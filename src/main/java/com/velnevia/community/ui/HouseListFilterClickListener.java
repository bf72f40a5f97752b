/*
 * Opens HouseFilterActivity with request code 16 from the fragment's host activity. The filter
 * result therefore comes back to that activity's onActivityResult, not to the fragment's.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.view.View;

class HouseListFilterClickListener implements View.OnClickListener {

    final HouseListFragment fragment;

    HouseListFilterClickListener(HouseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), HouseFilterActivity.class);
        fragment.getActivity().startActivityForResult(intent, 16);
    }
}
