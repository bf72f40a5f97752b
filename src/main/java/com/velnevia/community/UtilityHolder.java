/*
 * An empty final class with no fields or methods.
 */
package com.velnevia.community;

public final class UtilityHolder {
}
