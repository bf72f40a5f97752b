/*
 * Steps a WaveView's progress up by one every 30 ms until it reaches targetProgress. Each step
 * locks on the view, the same lock the refresh loop takes.
 */
package com.velnevia.community.widget;

class WaveProgressRunnable implements Runnable {

    final WaveView view;

    WaveProgressRunnable(WaveView view) {
        this.view = view;
    }

    @Override
    public void run() {
        synchronized (view) {
            view.setProgress(view.progress + 1);
            if (view.progress >= view.targetProgress) {
                view.handler.removeCallbacks(this);
            } else {
                view.handler.postDelayed(this, 30L);
            }
        }
    }
}
