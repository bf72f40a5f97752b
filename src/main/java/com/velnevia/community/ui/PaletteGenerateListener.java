package com.velnevia.community.ui;

class PaletteGenerateListener implements android.support.v7.graphics.Palette.PaletteAsyncListener {
    final CompileUserdataImageCallback wrapper;

    PaletteGenerateListener(CompileUserdataImageCallback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onGenerated(android.support.v7.graphics.Palette palette) {
        this.wrapper.activity.applyPalette(palette);
    }
}
