/*
 * Receives the palette computed from the loaded image and passes it, through the owning image
 * callback, to the activity's applyPalette.
 */
package com.velnevia.community.ui;

import android.support.v7.graphics.Palette;

class PaletteGenerateListener implements Palette.PaletteAsyncListener {
    final CompileUserdataImageCallback callback;

    PaletteGenerateListener(CompileUserdataImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGenerated(Palette palette) {
        this.callback.activity.applyPalette(palette);
    }
}
