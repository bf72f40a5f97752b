/*
 * Fragment that shows a single centered title in large text on white, built in code without a
 * layout.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabFragment extends Fragment {
    String titleKey = "title";
    String title = "Default";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // With an arguments bundle that lacks the title key, getString gives null and the view
            // shows no text; Default is kept only when there are no arguments at all.
            title = getArguments().getString(titleKey);
        }
        TextView textView = new TextView(getActivity());
        textView.setTextSize(25);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
