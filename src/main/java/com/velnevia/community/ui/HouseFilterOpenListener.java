/*
 * Opens the house filter screen through HouseFragment's host activity, which receives the result
 * under request code 16.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.view.View;

class HouseFilterOpenListener implements View.OnClickListener {
    final HouseFragment fragment;

    HouseFilterOpenListener(HouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), HouseFilterActivity.class);
        fragment.getActivity().startActivityForResult(intent, 16);
    }
}
