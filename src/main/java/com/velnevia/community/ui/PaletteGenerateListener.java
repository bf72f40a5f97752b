package com.velnevia.community.ui;

class PaletteGenerateListener implements android.support.v7.graphics.Palette.PaletteAsyncListener {
    final CompileUserdataImageCallback callback;

    PaletteGenerateListener(CompileUserdataImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGenerated(android.support.v7.graphics.Palette palette) {
        this.callback.activity.applyPalette(palette);
    }
}
