package com.velnevia.superrecyclerview;

/**
 * 属性资源
 */
public final class AttrRes {
}
