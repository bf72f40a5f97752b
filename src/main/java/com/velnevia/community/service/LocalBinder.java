/*
 * Binder handed to binding clients, carrying a reference to the owning UokoService.
 */
package com.velnevia.community.service;

import android.os.Binder;

public class LocalBinder extends Binder {

    final UokoService service;

    public LocalBinder(UokoService service) {
        this.service = service;
    }
}
