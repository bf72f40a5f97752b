/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.velnevia.community.widget;

class EmptyPlaceholder {
}
