/*
 * Holds the name of one search tip; nothing here sets it, and getName reads it.
 */
package com.velnevia.community.models;

/**
 * 搜索提示词
 */
public class TipWords {
    String name;

    public String getName() {
        return name;
    }
}
