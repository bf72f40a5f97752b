/*
 * Empty model class with no fields or methods, so any instance carries no data.
 */
package com.velnevia.community.models;

public class LoginHomeResult {
}
