package com.velnevia.community.ui.contract;

public interface EmptyMarker {

    // marker interface, no method declaration.

}
