package com.velnevia.community.ui;

class PaletteGenerateListener implements android.support.v7.c.j {
    final CompileUserdataImageCallback wrapper;

    PaletteGenerateListener(CompileUserdataImageCallback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void a(android.support.v7.c.e palette) {
        this.wrapper.activity.applyPalette(palette);
    }
}
