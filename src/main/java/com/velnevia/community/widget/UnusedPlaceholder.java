package com.velnevia.community.widget;

class UnusedPlaceholder {
}
