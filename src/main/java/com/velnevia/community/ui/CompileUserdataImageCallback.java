/*
 * Picasso callback that, once an image is loaded into the given view, pulls the bitmap from the
 * view's drawable and starts asynchronous palette generation, whose result PaletteGenerateListener
 * hands to the activity.
 */
package com.velnevia.community.ui;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

class CompileUserdataImageCallback implements Callback {
    final CompileUserdataActivity activity;
    final ImageView view;

    CompileUserdataImageCallback(CompileUserdataActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
        Palette.from(((BitmapDrawable)this.view.getDrawable()).getBitmap()).generate(new PaletteGenerateListener(this));
    }
}
