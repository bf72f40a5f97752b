/*
 * Declares a callback that receives a progress value as a float percentage.
 */
package com.velnevia.community.widget;

public interface WaveProgressListener {

    void onProgress(float percentage);
}
