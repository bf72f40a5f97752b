/*
 * Builds a category radio button for the nearby panel. The radio circle is replaced by a
 * transparent drawable and the text is centred. The text colour comes from a colour state list, so
 * the checked state shows through the text colour.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.RadioButton;

import com.velnevia.community.R;

class NearbyRadioButton extends RadioButton {

    final NearbyPanel panel;

    public NearbyRadioButton(NearbyPanel container, Context context) {
        super(context);
        this.panel = container;
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColorStateList(R.color.color_radio_nearby));
    }
}
