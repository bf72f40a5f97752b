/*
 * Pairs an integer code with a text string in two public, mutable fields.
 */
package com.velnevia.community.adapter;

public class CodeTextPair {

    public int code;

    public String text;

    public CodeTextPair(int code, String text){
        this.code= code;
        this.text=text;
    }

}
